/*
 * Runs one CareCircleRequest operation, create, destroy or listing, on its own thread according to
 * an action code set before start. These codes number 1 to 3, so they do not line up with
 * same-named codes elsewhere: DESTROY is 2 here but 3 in CareCircleController.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.CareCircleRequest;

public class CareCircleRequestController extends Thread {
	public static final int CREATE = 1;
	public static final int DESTROY = 2;
	public static final int GET_ALL = 3;
	
	private int action;
	private CareCircleRequest careCircleRequest;
	private String searchTerm;
	
	/**
	 * Returns the request model; its declared return type makes it an ordinary method, not a
	 * constructor.
	 */
	public CareCircleRequest CareCircleRequest() {
		return this.careCircleRequest;
	}
	
	public int getAction() {
		return this.action;
	}
	
	public String getSearchTerm() {
		return this.searchTerm;
	}
	
	public void run() {
		// Codes outside 1 to 3, including the default 0, leave run without effect.
		switch (this.action) {
		case CareCircleRequestController.CREATE:
			this.careCircleRequest.create();
			break;
		case CareCircleRequestController.DESTROY:
			this.careCircleRequest.destroy();
			break;
		case CareCircleRequestController.GET_ALL:
			this.careCircleRequest.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setCareCircleRequest(CareCircleRequest careCircleRequest) {
		this.careCircleRequest = careCircleRequest;
	}
	
	public void setSearchTerm(String searchTerm) {
		this.searchTerm = searchTerm;
	}
}
