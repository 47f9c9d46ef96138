/*
 * Adds one callback, loaded, which receives JSON data as a string.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

public interface ProductListener extends RestfulResourceListener {
	public void loaded(String jsonData);
}
