/*
 * Sets the category path segment to 1 in the constructor.
 */
package br.com.rentevia.jalmeren.api.models;

/**
 * Resource for conditions.
 */
public class PenpCondition extends Penp{
	
	public PenpCondition(){
		categoryId = "1";
	}
}
