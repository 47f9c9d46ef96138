/*
 * Penp subclass whose constructor only sets the inherited categoryId to "3".
 */
package br.com.rentevia.jalmeren.api.models;

public class HealthLiving extends Penp {

	public HealthLiving() {
		this.categoryId = "3";
	}

}
