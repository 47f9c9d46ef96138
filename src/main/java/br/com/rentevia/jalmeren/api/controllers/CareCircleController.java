/*
 * Performs one CareCircle operation (create, update, destroy or listing) on a worker thread chosen
 * by the action code set before start. Each branch calls a no-argument model method, so all input
 * must already be on the CareCircle object.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.CareCircle;

public class CareCircleController extends Thread {
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;
	
	private int action;
	private CareCircle careCircle;
	/**
	 * Stored and readable through its getter, but run passes nothing from it to the model.
	 */
	private String searchTerm;
	
	public int getAction() {
		return this.action;
	}
	
	public CareCircle getCareCircle() {
		return this.careCircle;
	}
	
	public String getSearchTerm() {
		return this.searchTerm;
	}
	
	public void run() {
		// Code 0, the default of action, or any value above 4 runs nothing.
		switch (this.action) {
		case CareCircleController.CREATE:
			this.careCircle.create();
			break;
		case CareCircleController.UPDATE:
			this.careCircle.update();
			break;
		case CareCircleController.DESTROY:
			this.careCircle.destroy();
			break;
		case CareCircleController.GET_ALL:
			this.careCircle.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setCareCircle(CareCircle careCircle) {
		this.careCircle = careCircle;
	}
	
	public void setSearchTerm(String searchTer) {
		this.searchTerm = searchTer;
	}
}
