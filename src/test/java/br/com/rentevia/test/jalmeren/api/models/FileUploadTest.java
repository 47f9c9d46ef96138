/*
 * Signs in and saves the image at a given path as a file upload for that user. It then checks that
 * save reports success and that a URL is set afterwards.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.rentevia.jalmeren.api.models.FileUpload;
import br.com.rentevia.jalmeren.api.models.User;

import org.junit.Test;

public class FileUploadTest {

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	
	@Test
	public void testCreateFileUpload() {
		
		User user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		user.signIn();

		FileUpload fup = new FileUpload();
		
		fup.setUser(user);
		fup.setFileUploadPath("test/images/jalmeren_mini.png");
		assertTrue(fup.save());
		
		// Reached only after save succeeded, since a failed assertTrue stops the test.
		assertNotNull(fup.getUrl());
	}
}
