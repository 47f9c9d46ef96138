/*
 * Creates, updates, deletes or lists Vital records on a worker thread; the caller sets the vital
 * and one of the four action codes, then calls start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Vital;

public class VitalController extends Thread {
	
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;

	private int action;
	private Vital vital;
	public int getAction() {
		return action;
	}
	public Vital getVital() {
		return vital;
	}
	
	@Override
	public void run() {
		// An unknown code, such as the default 0, makes run() a no-op.
		switch (action) {
		case CREATE:
			vital.create();
			break;
		case UPDATE:
			vital.update();
			break;
		case DESTROY:
			vital.destroy();
			break;
		case GET_ALL:
			vital.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setVital(Vital vital) {
		this.vital = vital;
	}
	
}
