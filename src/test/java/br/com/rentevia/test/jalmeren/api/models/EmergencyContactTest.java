/*
 * Signs a user in before each test, then creates two emergency contacts in one batch. It renames
 * both, updates the batch and lists the user's contacts through a fresh instance. The list must
 * hold exactly two entries, so the account must have no other contacts when the test starts.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class EmergencyContactTest {

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	
	public User user;
	
	@Before
	public void setUp() {
	
		user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		user.signIn();
	}

	@Test
	public void testCreateUpdateListBatch() {
		EmergencyContact emergencyContactBatch = new EmergencyContact();
		emergencyContactBatch.setUser(user);
		ArrayList<RestfulResource> batch = new ArrayList<RestfulResource>();
		emergencyContactBatch.setBatch(batch);
		
		//Create
		EmergencyContact ec1 = new EmergencyContact();
		ec1.setName("Contact name 1");
		ec1.setPhone("555-123-9011");
		ec1.setEmail("c1@jalmeren.com");
		ec1.setCity("San Francisco");
		ec1.setState("CA");
		ec1.setStreet("Lombard st.");
		ec1.setZip("94133");
		batch.add(ec1);
		
		EmergencyContact ec2 = new EmergencyContact();
		ec2.setName("Contact name 2");
		ec2.setPhone("555-997-9011");
		ec2.setEmail("c2@jalmeren.com");
		ec2.setCity("San Francisco");
		ec2.setState("CA");
		ec2.setStreet("Lombard st.");
		ec2.setZip("94133");
		batch.add(ec2);
		
		// createBatch must return true, and afterwards both contacts in the list must still have a
		// name.
		assertTrue(emergencyContactBatch.createBatch());
		assertNotNull(((EmergencyContact)batch.get(0)).getName());
		assertNotNull(((EmergencyContact)batch.get(1)).getName());
	
		// The names are changed on the same objects held in batch, and updateBatch is then called
		// on the same batch object.
		ec1.setName("new Name 1");
		ec2.setName("new Name 2");
		assertTrue(emergencyContactBatch.updateBatch());		
		
		// A new instance with only the user set lists what is stored for that user, separately
		// from the batch object.
		EmergencyContact emergencyContactBatchTest = new EmergencyContact();
		emergencyContactBatchTest.setUser(user);
		ArrayList<RestfulResource> batchTest = new ArrayList<RestfulResource>();
		batchTest = emergencyContactBatchTest.all();
		
		assertEquals(2,batchTest.size());		
		assertEquals("new Name 1" , ((EmergencyContact)batch.get(0)).getName());
		assertEquals("new Name 2" , ((EmergencyContact)batch.get(1)).getName());
				
	}
	
}
