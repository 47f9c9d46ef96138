/*
 * Signs in an inviting user and a friend before each test and covers three invitation flows. These
 * are create then delete, accept then remove the resulting friendship, and decline. Each flow
 * saves one invitation by friend name and asserts exactly one pending invitation, so invitations
 * left from an earlier run break the counts. The first two tests remove what they create.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.rentevia.jalmeren.api.models.LoopFriend;
import br.com.rentevia.jalmeren.api.models.LoopInvitation;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class LoopInvitationTest {

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}

	public User user;
	public User userFriend;
	
	/**
	 * Both users are signed in again before every test, so each test gets fresh User objects.
	 */
	@Before
	public void setUp() {
	
		user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		user.signIn();
		
		userFriend = new User();
		userFriend.setEmail("junitfriend@jalmeren.com");
		userFriend.setPassword("rafael");
		userFriend.signIn();
		
	}
	
	@Test
	public void testCreateDeleteInvitation() {
		//Create
		LoopInvitation inv1 = new LoopInvitation();
		inv1.setUser(user);
		inv1.setFriendName("junitfriend@jalmeren.com");
		// save's result is not checked; the count below is what confirms the invitation exists.
		inv1.save();

		
		//List
		LoopInvitation inv2 = new LoopInvitation();
		inv2.setUser(user);
		ArrayList<RestfulResource> all = inv2.all();
		assertEquals(1, all.size());
		
		//Remove
		for (RestfulResource r : all) {
			r.setUser(user);
			r.destroy();
		}

		assertEquals(0, inv2.all().size());
		
	}
	
	@Test
	public void testAcceptInvitation() {
		//Create
		LoopInvitation inv1 = new LoopInvitation();
		inv1.setUser(user);
		inv1.setFriendName("junitfriend@jalmeren.com");
		inv1.save();

		
		//Get invitation
		ArrayList<RestfulResource> all = userFriend.myLoopInvitations();
		assertEquals(1, all.size());
		
		//Accept
		for (RestfulResource r : all) {
			LoopInvitation i = (LoopInvitation)r;
			// The friend is the accepting side, so each invitation is given userFriend before
			// accept.
			i.setUser(userFriend);
			i.accept();
		}
		
		//Remove relationship
		LoopFriend loopFriend = new LoopFriend();
		loopFriend.setUser(user);
		// Accepting is expected to leave exactly one friendship visible from the inviter's side.
		// That friendship is then destroyed so the count returns to zero.
		ArrayList<RestfulResource> friends = loopFriend.all();
		assertEquals(1, friends.size());
		
		for (RestfulResource r : friends) {
			r.setUser(user);
			r.destroy();
		}
		
		assertEquals(0, loopFriend.all().size());
		
	}
	
	@Test
	public void testDeclineInvitation() {
		//Create
		LoopInvitation inv1 = new LoopInvitation();
		inv1.setUser(user);
		inv1.setFriendName("junitfriend@jalmeren.com");
		inv1.save();

		
		//Get invitation
		ArrayList<RestfulResource> all = userFriend.myLoopInvitations();
		assertEquals(1, all.size());
		
		//Decline
		for (RestfulResource r : all) {
			LoopInvitation i = (LoopInvitation)r;
			i.setUser(userFriend);
			// Unlike accept's, decline's result is asserted.
			assertTrue(i.decline());
		}
		
		//See if relationship really not exists
		LoopFriend loopFriend = new LoopFriend();
		loopFriend.setUser(user);
		// After declining, the inviter must have no friends listed, which confirms no friendship
		// was created.
		assertEquals(0, loopFriend.all().size());
		
	}

}
