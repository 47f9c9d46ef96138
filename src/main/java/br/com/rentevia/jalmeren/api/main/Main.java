/*
 * Issues a GET to the Meeting list URI for a fixed user ID and prints getRawJson() to standard
 * error.
 */
package br.com.rentevia.jalmeren.api.main;

import br.com.rentevia.jalmeren.api.models.Meeting;

public class Main {

	public static void main(String[] args) throws InterruptedException {
		Meeting m = new Meeting();
		m.setUserId("YOUR_USER_ID");
		m.get(m.getAllUri());
		String json = m.getRawJson();
		m.getStartTime();
		m.getSubject();
		
		System.err.println(json);
	}

}
