/*
 * Declares what a resource's listeners are told when a request finishes, one callback per kind of
 * request. Single-resource callbacks pass the resource itself; search and batch callbacks pass the
 * resource that made the request plus an ArrayList of result resources.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

/**
 * Callbacks a resource sends to its listeners when a request ends; they run on the thread that made
 * the request.
 */
public interface RestfulResourceListener {
	void loaded(RestfulResource resource);
	void created(RestfulResource resource);
	void updated(RestfulResource resource);
	void destroyed(RestfulResource resource);
	void synced(RestfulResource resource);
	/**
	 * Both authorization callbacks pass the resource that made the request, not a result.
	 */
	void authorized(RestfulResource requestSource);
	void authorizedUserService(RestfulResource requestSource);
	void error(RestfulResource resource);
	void searched(RestfulResource requestSource, ArrayList<RestfulResource> results);
	void batchLoaded(RestfulResource requestSource, ArrayList<RestfulResource> results);
	void batchCreated(RestfulResource requestSource, ArrayList<RestfulResource> results);
	void batchUpdated(RestfulResource requestSource, ArrayList<RestfulResource> results);
	void batchDestroyed(RestfulResource requestSource, ArrayList<RestfulResource> results);
	/**
	 * The only callbacks that carry no resource: upgraded takes nothing, and the last one takes
	 * just a caption string.
	 */
	void upgraded();
	void updateFileUploadProgressDialog(String caption);
}
