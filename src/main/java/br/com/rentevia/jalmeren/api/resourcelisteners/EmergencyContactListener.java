/*
 * Adds a single callback, assistanceRequestSent, which receives a resource model.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.RestfulResource;

public interface EmergencyContactListener extends RestfulResourceListener {
	void assistanceRequestSent(RestfulResource model);
}
