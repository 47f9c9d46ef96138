/*
 * Loads all lab results on a worker thread for the LabResults object set before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.LabResults;

public class LabResultsController extends Thread {
	public static final int GET_ALL = 0x1;
	public static final int SEARCH = 0x2;
	
	private int action;
	private LabResults labResults;
	
	public int getAction() {
		return this.action;
	}
	
	public LabResults getLabResults() {
		return this.labResults;
	}
	
	public void run() {
		// Only code 1 has a branch; any other value returns without a call.
		switch (this.action) {
		case LabResultsController.GET_ALL:
			this.labResults.all();
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setLabResults(LabResults results) {
		this.labResults = results;
	}
}
