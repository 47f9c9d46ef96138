/*
 * Before each test, signs a user in and saves a new loop. The test adds a blog entry to that loop
 * and expects it to be the only entry. It then destroys the entry, confirms a fresh listing for
 * the loop is empty and destroys the loop.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.rentevia.jalmeren.api.models.Loop;
import br.com.rentevia.jalmeren.api.models.LoopBlog;
import br.com.rentevia.jalmeren.api.models.User;

import org.junit.Before;
import org.junit.Test;

public class LoopBlogTest
{

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	public User user;
	public Loop loop;
	
	@Before
	public void setUp() {
	
		user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		user.signIn();
		
		loop = new Loop();
		loop.setUser(user);
		loop.setName("Loop Blog Test");
		loop.setCreatedBy("marceloribeiro");
		loop.save();
	}
	
	@Test
	public void testFullLoopRestOperations() {

	
		//Create
		LoopBlog lb1 = new LoopBlog();
		lb1.setUser(user);
		// The blog entry is tied to the loop saved in setUp through that loop's id.
		lb1.setLoopId(loop.getLoopId());
		lb1.setBlogText("Loop Blog Text");
		lb1.setCreatedBy("marceloribeiro");
		// save must succeed before listing; the list for this loop must then hold exactly this one
		// entry.
		assertTrue(lb1.save());
		
		//List
		assertEquals(1,lb1.all().size());
		
		//Remove
		assertTrue(lb1.destroy());
		// After a successful destroy, the entry's id is expected to be cleared.
		assertNull(lb1.getBlogId());
		// A new object with only user and loop id does the listing, so the result does not depend
		// on state left on lb1.
		LoopBlog loopBlogTest = new LoopBlog();
		loopBlogTest.setUser(user);
		loopBlogTest.setLoopId(loop.getLoopId());
		assertEquals(0,loopBlogTest.all().size());
		
		// The loop from setUp is removed here; if an earlier assertion fails, this line is not
		// reached and the loop stays.
		assertTrue(loop.destroy());
	}
}
