package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Generic callbacks from the base listener are enough here.
 */
public interface MedicationListener extends RestfulResourceListener {
	//MEDICATION LISTENER DOESN'T ADD ANYTHING NEW
}
