/*
 * Checks the hospital, pharmacy and physician category lists returned by the service that
 * RestStandIn.start() brings up. Each test makes a new Category, sets one type constant, calls
 * all() and casts the entries back to Category to read their fields.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;

import br.com.rentevia.jalmeren.api.models.Category;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Each test selects a category type before all(); the expected counts and first entries come from
 * server data.
 */
public class CategoryTest
{

	/**
	 * RestStandIn.start() runs once for the whole class, before the first test method.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	@Test
	public void testHospitalCategortList() {
		Category c = new Category();
		// The type is set before all(), and each test passes a different constant with its own
		// expected count and first entry.
		c.setCategoryType(Category.CATEGORY_HOSPITAL); 
		ArrayList<RestfulResource> all = c.all();
		
		assertEquals(16, all.size());
		
		Category c1 = (Category)all.get(0);
		// Ids and taxonomy codes are compared as strings, so "4" and "282J00000X" must match
		// exactly.
		assertEquals("4", c1.getId());
		// The expected type keeps a trailing space exactly as the server returns it.
		assertEquals("Christian Science Sanitarium ", c1.getType());
		assertEquals("282J00000X", c1.getTaxonomyCode());
	}
	
	@Test
	public void testPharmacyCategortList() {
		Category c = new Category();
		c.setCategoryType(Category.CATEGORY_PHARMACY); 
		ArrayList<RestfulResource> all = c.all();
		
		assertEquals(11, all.size());
		
		Category c1 = (Category)all.get(0);
		assertEquals("1", c1.getId());
		assertEquals("Pharmacy", c1.getType());
		// The whole description is compared, so any change in the server's wording fails this
		// test.
		assertEquals("A facility used by pharmacists for the compounding and dispensing of medicinal preparations and other associated professional and administrative services. A pharmacy is a facility whose primary function is to store, prepare and legally dispense prescription drugs under the professional supervision of a licensed pharmacist. It meets any licensing or certification standards set forth by the jurisdiction where it is located.", c1.getDescription());
		assertEquals("333600000X", c1.getTaxonomyCode());
	}
	
	@Test
	public void testPhysicianCategortList() {
		Category c = new Category();
		c.setCategoryType(Category.CATEGORY_PHYSICIAN); 
		ArrayList<RestfulResource> all = c.all();
		
		// Only the count is checked for physicians.
		assertEquals(242, all.size());
	}
	
}
