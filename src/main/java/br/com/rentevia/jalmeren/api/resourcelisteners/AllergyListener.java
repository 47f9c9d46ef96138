/*
 * Adds one callback that passes a user allergy resource together with an allergy list found by
 * category and term.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

public interface AllergyListener extends RestfulResourceListener {

	public void foundByCategoryAndTermLoaded(RestfulResource userAllergy, ArrayList<RestfulResource> allergyList);
	
}
