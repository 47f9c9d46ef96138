/*
 * Fetches the list of CareCircleRequestType entries on a worker thread; GET_ALL is the only action
 * it handles. The search term is stored and exposed but not passed to the model.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.CareCircleRequestType;

public class CareCircleRequestTypeController extends Thread {
	public static final int GET_ALL = 1;
	
	private int action;
	private CareCircleRequestType careCircleRequestType;
	private String searchTerm;
	
	/**
	 * Plain getter for the model object; the return type marks it as a method, not a constructor.
	 */
	public CareCircleRequestType CareCircleRequestType() {
		return this.careCircleRequestType;
	}
	
	public int getAction() {
		return this.action;
	}
	
	public String getSearchTerm() {
		return this.searchTerm;
	}
	
	public void run() {
		// Any action other than 1 falls through to default and does nothing.
		switch (this.action) {
		case CareCircleRequestTypeController.GET_ALL:
			this.careCircleRequestType.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setCareCircleRequestType(CareCircleRequestType careCircleRequestType) {
		this.careCircleRequestType = careCircleRequestType;
	}
	
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
}
