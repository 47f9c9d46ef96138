package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Generic callbacks from the base listener are enough here.
 */
public interface CareCircleRequestListener extends RestfulResourceListener {
	//CARE CIRCLE REQUEST LISTENER DOESN'T ADD ANYTHING NEW
}
