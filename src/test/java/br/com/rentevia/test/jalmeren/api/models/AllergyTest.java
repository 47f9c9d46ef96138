/*
 * Checks the allergy search for one category and a search term: fourteen results, with the first
 * two having fixed ids and names in order.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.Allergy;
import br.com.rentevia.jalmeren.api.models.AllergyCategory;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import org.junit.Test;

public class AllergyTest
{

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}

	@Test
	public void testAllergySearchByCategoryAndTerm() {
		AllergyCategory ac2 = new AllergyCategory();
		// Only the id is set on the category passed to the search; no other category field is
		// filled in.
		ac2.setCategoryId("2");
		Allergy a = new Allergy();
		ArrayList<RestfulResource> all = a.findByCategoryAndTerm(ac2, "beans");
		
		// The expected count and order must match what the service returns for category 2 and the
		// term beans.
		assertEquals(14, all.size());
		
		Allergy a1 = (Allergy)all.get(0);
		assertEquals("34", a1.getAllergyId());
		assertEquals("Corn", a1.getAllergyName());
		
		Allergy a2 = (Allergy)all.get(1);
		assertEquals("35", a2.getAllergyId());
		assertEquals("Fruit", a2.getAllergyName());
		
	}
}
