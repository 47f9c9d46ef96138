/*
 * Lists or deletes CareReceiver records on a separate thread, choosing between the two by an
 * action code set before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.CareReceiver;

public class CareReceiverController extends Thread {
	public static final int GET_ALL = 1;
	public static final int DELETE = 2;
	
	private int action;
	private CareReceiver careReceiver;
	
	public int getAction() {
		return this.action;
	}
	
	public CareReceiver getCareReciever() {
		return this.careReceiver;
	}
	
	public void run() {
		// DELETE maps to the model's destroy method; code 0, the default, or any value above 2
		// does nothing.
		switch (this.action) {
		case CareReceiverController.GET_ALL:
			this.careReceiver.all();
			break;
		case CareReceiverController.DELETE:
			this.careReceiver.destroy();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setCareReciever(CareReceiver careReceiver) {
		this.careReceiver = careReceiver;
	}
}
