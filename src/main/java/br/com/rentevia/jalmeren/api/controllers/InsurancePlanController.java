/*
 * Loads all insurance plans on a worker thread for the InsurancePlan set before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.InsurancePlan;

public class InsurancePlanController extends Thread {
	public static final int GET_ALL = 0x1;
	
	private int action;
	private InsurancePlan plan;
	
	public int getAction() {
		return this.action;
	}
	
	public InsurancePlan getPlan() {
		return this.plan;
	}
	
	public void run() {
		// With no default branch, any code but 1 makes run return without a call.
		switch (this.action) {
		case InsurancePlanController.GET_ALL:
			this.plan.all();
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setPlan(InsurancePlan plan) {
		this.plan = plan;
	}
}
