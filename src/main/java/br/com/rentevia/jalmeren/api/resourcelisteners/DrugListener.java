package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Generic callbacks from the base listener are enough here.
 */
public interface DrugListener extends RestfulResourceListener {
	//DRUG LISTENER DOESN'T ADD ANYTHING NEW
}
