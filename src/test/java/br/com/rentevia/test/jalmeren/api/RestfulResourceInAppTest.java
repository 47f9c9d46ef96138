/*
 * Signs in a fixture user under Robolectric against the server seeded by RestStandIn. It saves one
 * emergency contact through the batch call and reads it back. A second EmergencyContact carries
 * the signed-in user and the batch, and createBatch and all() are both called on it.
 */
package br.com.rentevia.test.jalmeren.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.rentevia.jalmeren.api.models.EmergencyContact;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The library inside the app's host, where the Android framework's own older org.apache.http
 * classes come first: https requests still go through.
 */
@RunWith(RobolectricTestRunner.class)
public class RestfulResourceInAppTest {

	@Test
	public void emergencyContactsSavedAndListedUnderTheFramework() throws Exception {
		// The server is seeded first because the sign-in needs the fixture account.
		RestStandIn.start();
		User user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		assertTrue(user.signIn());
		EmergencyContact contact = new EmergencyContact();
		contact.setName("Contact name 1");
		contact.setPhone("555-123-9011");
		// This object is the holder rather than a contact: it carries the user and the batch, and
		// all() must return the saved contact first.
		EmergencyContact list = new EmergencyContact();
		list.setUser(user);
		ArrayList<RestfulResource> batch = new ArrayList<RestfulResource>();
		batch.add(contact);
		list.setBatch(batch);
		assertTrue(list.createBatch());
		assertEquals("Contact name 1", ((EmergencyContact) list.all().get(0)).getName());
	}
}
