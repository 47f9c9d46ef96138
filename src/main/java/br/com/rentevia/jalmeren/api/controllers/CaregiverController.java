/*
 * Runs one Caregiver action, create, destroy or listing, on its own thread, choosing it from an
 * action code set before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Caregiver;

public class CaregiverController extends Thread {
	public static final int CREATE = 1;
	public static final int DESTROY = 2;
	public static final int GET_ALL = 3;
	
	private int action;
	private Caregiver caregiver;
	
	public int getAction() {
		return this.action;
	}
	
	public Caregiver getCaregiver() {
		return this.caregiver;
	}
	
	public void run() {
		// Cases match by value, so their order does not matter; a null caregiver with a valid code
		// throws NullPointerException on the worker thread.
		switch (this.action) {
		case CaregiverController.GET_ALL:
			this.caregiver.all();
			break;
		case CaregiverController.DESTROY:
			this.caregiver.destroy();
			break;
		case CaregiverController.CREATE:
			this.caregiver.create();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setCaregiver(Caregiver caregiver) {
		this.caregiver = caregiver;
	}
}
