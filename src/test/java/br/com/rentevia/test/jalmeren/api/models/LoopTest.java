/*
 * Exercises the loop model against the REST layer with two signed-in accounts that are made loop
 * friends before every test and unfriended after. setUp has the first user invite the second and
 * the second accept, then reads the friend's user id from the first user's friend list. tearDown
 * destroys that friendship, so the next setUp again finds exactly one invitation and one friend.
 * The tests create, list and destroy loops and compare counts before and after each change.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.FileUpload;
import br.com.rentevia.jalmeren.api.models.Loop;
import br.com.rentevia.jalmeren.api.models.LoopFriend;
import br.com.rentevia.jalmeren.api.models.LoopInvitation;
import br.com.rentevia.jalmeren.api.models.LoopMember;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;
import br.com.rentevia.jalmeren.api.models.UserProfile;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoopTest {

    /**
     * Runs once before any test in the class, so RestStandIn.start() precedes every signIn and
     * REST call below.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        RestStandIn.start();
    }
    
    public User user;
    public User userFriend;
    public UserProfile userProfile;
    public UserProfile userFriendProfile;
    
    /**
     * Friend user id read from the first user's loop friend list in setUp; it keeps its null
     * default if that list comes back empty.
     */
    public String loopFriendUserId;
    
    @Before
    public void setUp() {
        user = new User();
        user.setEmail("tester@app.example");
        user.setPassword("PASSWORD_PLACEHOLDER");
        user.signIn();
        userProfile = user.getProfile();
        
        userFriend = new User();
        userFriend.setEmail("testerfriend@app.example");
        userFriend.setPassword("FRIEND_PASSWORD_PLACEHOLDER");
        userFriend.signIn();
        userFriendProfile = userFriend.getProfile();
        
        // The invitation is addressed by the second account's email, so that account's invitation
        // list is expected to hold exactly this one entry.
        LoopInvitation invite = new LoopInvitation();
        invite.setUser(user);
        invite.setFriendName("testerfriend@app.example");
        invite.save();
        
        ArrayList<RestfulResource> invitations = userFriend.myLoopInvitations();
        assertEquals(1, invitations.size());
        
        // Accepting has to be done as the invited account, hence setUser(userFriend) on each cast
        // invitation before accept().
        for(RestfulResource oInvite : invitations) {
            LoopInvitation inviteObj = (LoopInvitation)oInvite;
            inviteObj.setUser(userFriend);
            inviteObj.accept();
        }
        
        LoopFriend friend = new LoopFriend();
        friend.setUser(user);
        
        // The friend is read only after acceptance has run; if several entries came back, the id
        // of the last one would be kept.
        for(RestfulResource oFriend : friend.all()) {
            LoopFriend friendObj = (LoopFriend)oFriend;
            loopFriendUserId = friendObj.getFriendUserId();
        }
    }
    
    @After
    public void tearDown() {
        LoopFriend friend = new LoopFriend();
        friend.setUser(user);
        
        // Exactly one friend is expected, matching the single acceptance in setUp; each one is
        // destroyed with the owner set, so the pair starts unlinked for the next test.
        ArrayList<RestfulResource> loopFriends = friend.all();
        assertEquals(1, loopFriends.size());
        
        for(RestfulResource loopFriendR : loopFriends) {
            loopFriendR.setUser(user);
            loopFriendR.destroy();
        }
    }
    
    @Test
    public void testFullLoopRestOperations() {
        FileUpload fileUpload = new FileUpload();
        fileUpload.setUser(user);
        fileUpload.setFileUploadPath("test/images/jalmeren_mini.png");
        assertTrue(fileUpload.save());
        
        LoopMember member = new LoopMember();
        member.setUser(userFriend);
        member.setFriendID(userFriend.getEmail());
        member.setFriendName(userFriendProfile.getScreenName());
        member.setFriendUserId(loopFriendUserId);
        member.setLoopActive("true");
        
        Loop loop = new Loop();
        loop.setUser(user);
        loop.setName("Loop 1");
        loop.setCreatedBy("sampleuser");
        loop.setImageURL(fileUpload.getUrl());
        assertTrue(loop.save());
        assertNotNull(loop.getImageURL());
        
        // The count of 1 assumes the owner had no loops before this save.
        ArrayList<RestfulResource> loops = loop.all();
        System.out.println(loops.size());
        assertEquals(1, loops.size());
        
        // destroy() must succeed and clear the loop id; a fresh Loop for the same owner must then
        // list zero loops.
        assertTrue(loop.destroy());
        assertNull(loop.getLoopId());
        
        loop = new Loop();
        loop.setUser(user);
        loops = loop.all();
        assertEquals(0, loops.size());        
    }
    
    @Test
    public void testPublicList() {
        Loop loop = new Loop();
        loop.setUser(user);
        // Counts are compared with this baseline, so the test holds however many public loops
        // already exist; the list is read as the first user while the public loop is saved by the
        // second.
        int oldCount = loop.publicList(null).size();
        
        Loop publicLoop = new Loop();
        publicLoop.setUser(userFriend);
        publicLoop.setName("Loop Public");
        publicLoop.setCreatedBy("junitfriend");
        publicLoop.setIsPublic("true");
        assertTrue(publicLoop.save());        
        
        ArrayList<RestfulResource> loops = loop.publicList(null);
        System.out.println(loops.size());
        assertEquals(oldCount + 1, loops.size());
        
        assertTrue(publicLoop.destroy());
        assertNull(publicLoop.getLoopId());
        
        loop = new Loop();
        loop.setUser(user);
        loops = loop.publicList(null);
        assertEquals(oldCount, loops.size());                
    }
}
