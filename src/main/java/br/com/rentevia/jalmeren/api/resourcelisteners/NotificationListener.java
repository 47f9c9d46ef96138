package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Implementers cast the generic resources to the concrete type.
 */
public interface NotificationListener extends RestfulResourceListener {
	//CAST ARGUMENTS WHEN NEEDED
}
