/*
 * Checks that listing allergy categories returns five entries, with the first two in a fixed order
 * and with fixed ids and names.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.AllergyCategory;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import org.junit.Test;

public class AllergyCategoryTest
{

	@BeforeClass
	public static void standIn() throws Exception {
		// Runs once before any test in the class; @BeforeClass requires the method to be static.
		RestStandIn.start();
	}
	@Test
	public void testAllergyCategoryList() {
		AllergyCategory ac = new AllergyCategory();
		ArrayList<RestfulResource> all = ac.all();
		
		assertEquals(5, all.size());
		
		// Items come back as RestfulResource and are cast to read category fields; the checks
		// depend on list order.
		AllergyCategory ac1 = (AllergyCategory)all.get(0);
		assertEquals("1", ac1.getCategoryId());
		assertEquals("Drug Class", ac1.getCategoryName());
		
		AllergyCategory ac2 = (AllergyCategory)all.get(1);
		assertEquals("2", ac2.getCategoryId());
		assertEquals("Food", ac2.getCategoryName());
		
	}
}
