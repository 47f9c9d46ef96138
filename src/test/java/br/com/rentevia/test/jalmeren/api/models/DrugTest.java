/*
 * Searches drugs by the brand name "Lipitor" through the service that RestStandIn starts, then
 * checks the generic name, id and name of the single match.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.Drug;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Live drug search; expects exactly one match for the brand name.
 */
public class DrugTest
{

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	@Test
	public void testDrugSearch() {
		
    	Drug drug = new Drug();
		ArrayList<RestfulResource> search = drug.search("Lipitor");
		assertEquals(1, search.size());
		
		Drug d1 = (Drug)search.get(0);
		assertEquals("atorvastatin", d1.getGenericName());
		// The id is a string with a letter prefix and is compared exactly.
		assertEquals("d04105", d1.getDrugId());
		assertEquals("Lipitor", d1.getDrugName());

	}
}
