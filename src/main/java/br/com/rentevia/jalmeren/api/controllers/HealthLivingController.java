/*
 * Lists or searches entries on a Penp model from a worker thread, picked by an action code set
 * before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Penp;

public class HealthLivingController extends Thread {
	public static final int GET_ALL = 0x1;
	public static final int SEARCH = 0x2;
	
	private Penp HealthLiving;
	private int action;
	
	public int getAction() {
		return this.action;
	}
	
	public Penp getHealthLiving() {
		return this.HealthLiving;
	}
	
	public void run() {
		switch (this.action) {
		case HealthLivingController.GET_ALL:
			this.HealthLiving.all();
			break;
		case HealthLivingController.SEARCH:
			// The search term comes from the same Penp object, so it has to be set on the model,
			// not on this controller.
			this.HealthLiving.searchPenp(HealthLiving.getSearchTerm());
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setHealthLiving(Penp HealthLiving) {
		this.HealthLiving = HealthLiving;
	}
}
