package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Vital calls only the generic destroyed and batch-loaded callbacks.
 */
public interface VitalListener extends RestfulResourceListener {
	//VITAL LISTENER DOESN'T ADD ANYTHING NEW
}
