/*
 * Runs the care-circle request lifecycle in order. It signs in, creates a care circle, attaches a
 * request with extra data, lists, destroys the request, lists again and destroys the circle.
 * Nothing is asserted, so the test fails only if a call throws; it prints the request totals
 * before and after deletion.
 */
package br.com.rentevia.test.jalmeren.api.models;

import br.com.rentevia.test.jalmeren.api.RestStandIn;
import org.junit.BeforeClass;

import br.com.rentevia.jalmeren.api.models.CareCircle;
import br.com.rentevia.jalmeren.api.models.CareCircleRequest;
import br.com.rentevia.jalmeren.api.models.CareCircleRequestExtraData;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;

import java.util.ArrayList;

import org.junit.Test;

public class CareCircleRequestTest {

	@BeforeClass
	public static void standIn() throws Exception {
		RestStandIn.start();
	}
	
	@Test
	public void testRequest() {
		
		User user = new User();
		user.setEmail("junit@jalmeren.com");
		user.setPassword("jalmeren");
		user.signIn();
		
		CareCircle cc = new CareCircle();
		
		cc.setUserId(user.getUserId());
		// The JSON mode is set to create before create and to destroy before destroy, so each call
		// is preceded by its matching mode.
		cc.setJsonStringMode("create");
		cc.setName("Care Circle");
		cc.create();
		// The new id is read from the create response's JSON and stored, since later calls read it
		// back through getCareCircleId.
		cc.setCareCircleId(cc.getJson().get("id").getAsString());
		
		CareCircleRequest request = new CareCircleRequest();
    	
		request.setCareCircleId(cc.getCareCircleId());
		request.setUserId(cc.getUserId());
		request.setRequestTypeId("67");
		
		CareCircleRequestExtraData extradata = new CareCircleRequestExtraData();
		extradata.setStartDate("1447438180000");
		extradata.setEndDate("0");
		extradata.setNotes("Some Notes");
		extradata.setName("House Cleaning");
		extradata.setTypeId(11);
		request.setExtraData(extradata);
		
		request.create();
		// The request's own id is taken from its create response in the same way as the circle's.
		request.setRequestId(request.getJson().get("id").getAsString());
		
		ArrayList<RestfulResource> all = request.all();
		System.out.println("TOTAL: " + all.size());
		
		request.destroy();
		all = request.all();
		System.out.println("TOTAL: " + all.size());
		
		cc.setJsonStringMode("destroy");
		cc.destroy();
	}
}
