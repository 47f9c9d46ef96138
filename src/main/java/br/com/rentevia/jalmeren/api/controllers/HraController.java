/*
 * Runs health risk assessment operations on a worker thread: create, update, destroy, listing, and
 * posting an answer.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.HealthRiskAssessment;

public class HraController extends Thread {
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;
	public static final int POST_ANSWER = 5;
	
	private int action;
	private HealthRiskAssessment hra;
	
	public int getAction() {
		return this.action;
	}
	
	public HealthRiskAssessment getHra() {
		return this.hra;
	}
	
	public void run() {
		// Codes outside 1 to 5 fall to default and do nothing.
		switch (this.action) {
		case HraController.CREATE:
			this.hra.create();
			break;
		case HraController.UPDATE:
			this.hra.update();
			break;
		case HraController.DESTROY:
			this.hra.destroy();
			break;
		case HraController.GET_ALL:
			this.hra.all();
			break;
		case HraController.POST_ANSWER:
			// Posting takes both the target URI and the JSON body from the assessment object
			// itself, via getAllUri and getJsonString, both read when run executes.
			this.hra.post(this.hra.getAllUri(), this.hra.getJsonString());
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setHra(HealthRiskAssessment hra) {
		this.hra = hra;
	}
}
