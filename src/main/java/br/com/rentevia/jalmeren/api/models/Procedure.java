/*
 * Sets the category path segment to 4 in the constructor.
 */
package br.com.rentevia.jalmeren.api.models;

/**
 * Resource for procedures.
 */
public class Procedure extends Penp{
	
	public Procedure(){
		categoryId = "4";
	}
}
