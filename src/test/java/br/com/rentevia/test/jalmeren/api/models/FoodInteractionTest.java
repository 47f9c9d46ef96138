/*
 * Calls getAllUri once with a fixed code and asserts nothing, so the test passes unless the call
 * throws.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.jalmeren.api.models.FoodInteraction;

import org.junit.Test;

public class  FoodInteractionTest
{
	@Test
	public void testProductSearch(){
		FoodInteraction fi = new FoodInteraction();
		
		fi.getAllUri("d04299");	
	}
}
