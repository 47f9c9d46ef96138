/*
 * Adds one callback, uvLoaded, which receives a UVIndex model.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

import br.com.rentevia.jalmeren.api.models.UVIndex;

public interface UVIndexListener extends RestfulResourceListener {
	public void uvLoaded(UVIndex uvIndex);
}
