/*
 * Runs one EmergencyContact action on its own thread: listing, batch create, update or delete, or
 * an assistance request. The assistance request takes its coordinates from the contact object, so
 * they must be set on it before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.EmergencyContact;

public class EmergencyContactController extends Thread {
	public static final int GET_ALL = 0x1;
	public static final int CREATE_BATCH = 0x2;
	public static final int DESTROY_BATCH = 0x3;
	public static final int UPDATE_BATCH = 0x4;
	public static final int REQUEST_ASSISTANCE = 0x5;
	
	private int action;
	private EmergencyContact contact;
	
	public int getAction() {
		return this.action;
	}
	
	public EmergencyContact getContact() {
		return this.contact;
	}
	
	public void run() {
		// Branches match by code value; 0 or any value above 5 does nothing.
		switch (this.action) {
		case EmergencyContactController.UPDATE_BATCH:
			this.contact.updateBatch();
			break;
		case EmergencyContactController.CREATE_BATCH:
			this.contact.createBatch();
			break;
		case EmergencyContactController.GET_ALL:
			this.contact.all();
			break;
		case EmergencyContactController.DESTROY_BATCH:
			this.contact.destroyBatch();
			break;
		case EmergencyContactController.REQUEST_ASSISTANCE:
			// Latitude and longitude are read at run time from the same contact the call is made
			// on.
			this.contact.requestAssistance(this.contact.getLatitude(), this.contact.getLongitude());
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setContact(EmergencyContact contact) {
		this.contact = contact;
	}
}
