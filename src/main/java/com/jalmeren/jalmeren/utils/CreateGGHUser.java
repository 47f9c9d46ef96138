/*
 * Builds a JSON map of account fields for a new user and sets up a web request whose callbacks set
 * returnValue to true on completion or false on error. createUser returns whatever that field
 * holds when the method ends.
 */
package com.jalmeren.jalmeren.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateGGHUser {

	private boolean returnValue = false;

	public boolean createUser(String userName, String password, String email,
			String organizationId, String firstname, String lastName,
			String fullName, String dob, String gender) {
		try {

			// Reset on each call because the field outlives a single call on a reused instance.
			returnValue = false;
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", userName);

			params.put("password", password);
			params.put("email", email);
			params.put("activationCode", "YOUR_ACTIVATION_CODE");
			params.put("firstName", firstname);
			params.put("lastName", lastName);
			params.put("groupId", "ACMC1");
			params.put("dateofBirth", dob);
			params.put("gender", gender);
			params.put("medicalRecord", "");
			params.put("organizationId", "");
			params.put("providerId", "ACMC1");
			JSONObject jsonObj = new JSONObject(params);

			WebRequests apiCall = new WebRequests(
					new OnWebRequestCompleted() {

						@Override
						public void onRequestCompleted(String result) {
							returnValue = true;
						}

						@Override
						public void onRequestError(String error) {
							
							returnValue = false;

						}

					});

			

		} catch (Exception e) {

			// An exception while building is only logged, and the method still returns the current
			// flag.
			e.printStackTrace();
		}
		return returnValue;

	}
}
