/*
 * Checks condition search by term and the full listing. The search returns 355 items, the first
 * two with fixed ids and descriptions, and the full list starts with a fixed entry.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.Condition;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import org.junit.Test;

public class ConditionTest
{

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}

	@Test
	public void testConditionSearchByTerm() {
		Condition c = new Condition();
		// Both calls use the same Condition instance, and each result is kept in its own list.
		ArrayList<RestfulResource> searchResult = c.search("can");
		ArrayList<RestfulResource> all = c.all();
		
		assertEquals(355, searchResult.size());
		
		Condition c1 = (Condition)searchResult.get(0);
		assertEquals("16340", c1.getConditionId());
		assertEquals("Bladder Cancer", c1.getDescription());
		
		Condition c2 = (Condition)searchResult.get(1);
		assertEquals("118", c2.getConditionId());
		assertEquals("Breast Cancer", c2.getDescription());
		
		// The full list is checked only at its first item, so its size is not constrained.
		Condition c3 = (Condition)all.get(0);
		assertEquals("17033", c3.getConditionId());
		assertEquals("Abdominal Adhesions", c3.getDescription());
		
	}
}
