/*
 * Adds two callbacks: one passes a provider with its issue, care team and loop friend comment
 * lists, and the other passes a Provider for loaded taxonomy types.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.Provider;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

public interface ProviderListener extends RestfulResourceListener {

	public void providerLoaded(RestfulResource provider, ArrayList<RestfulResource> issueList, 
			ArrayList<RestfulResource> careTeam, ArrayList<RestfulResource> loopFriendComments);

	public void taxonomyTypesLoaded(Provider searchResultProvider);
	
}
