/*
 * Searches drugs on a worker thread, using the search term already held by the Drug object itself.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Drug;

public class DrugController extends Thread {
	public static final int SEARCH = 0x1;
	
	private int action;
	private Drug drug;
	
	public int getAction() {
		return this.action;
	}
	
	public Drug getDrug() {
		return this.drug;
	}
	
	public void run() {
		switch (this.action) {
		case DrugController.SEARCH:
			// The term is read from the model when run executes, so it must be set on the Drug
			// before start.
			this.drug.search(this.drug.getSearchTerm());
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setDrug(Drug drug) {
		this.drug = drug;
	}
}
