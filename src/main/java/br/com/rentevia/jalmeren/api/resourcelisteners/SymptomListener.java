package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Generic callbacks from the base listener are enough here.
 */
public interface SymptomListener extends RestfulResourceListener {
	//SYMPTOM LISTENER DOESN'T ADD ANYTHING NEW
}
