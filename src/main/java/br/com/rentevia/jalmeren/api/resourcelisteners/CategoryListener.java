package br.com.rentevia.jalmeren.api.resourcelisteners;

/**
 * Only callbacks specific to categories belong here.
 */
public interface CategoryListener extends RestfulResourceListener {
	//MOVE HERE ONLY SPECIFIC CALLBACKS FOR OPERATIONS ON THIS RESOURCE
}
