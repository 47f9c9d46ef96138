/*
 * Declares no members beyond those inherited from RestfulResourceListener.
 */
package br.com.rentevia.jalmeren.api.resourcelisteners;

public interface UserAllergyListener extends RestfulResourceListener {
	
}
