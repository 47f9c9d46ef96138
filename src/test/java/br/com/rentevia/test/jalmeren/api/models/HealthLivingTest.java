/*
 * Fetches the full health-living list through the service that RestStandIn starts, then checks the
 * id and title of the first two entries.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.HealthLiving;
import br.com.rentevia.jalmeren.api.models.Penp;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Entries from all() are cast to Penp, not HealthLiving; order and ids depend on server data.
 */
public class HealthLivingTest
{

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	@Test
	public void testProcedureGetAll() {
		HealthLiving hl = new HealthLiving();
		// No size is asserted, so the list only needs at least two entries for get(1) to succeed.
		ArrayList<RestfulResource> all = hl.all();
		
		Penp p1 = (Penp)all.get(0);
		// Ids are compared as strings.
		assertEquals("366690", p1.getId());
		assertEquals("Low Fiber Diet", p1.getTitle());
		
		Penp p2 = (Penp)all.get(1);
		assertEquals("373450", p2.getId());
		assertEquals("Preventing Falls in the Older Adult", p2.getTitle());
		
	}
}
