/*
 * Lists or adds Limit entries on a worker thread, with LIST mapped to the model's all call and ADD
 * to create.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Limit;

public class LimitController extends Thread {
	public static final int LIST = 0x1;
	public static final int ADD = 0x2;
	
	private int action;
	private Limit limit;
	
	public int getAction() {
		return this.action;
	}
	
	public Limit getLimit() {
		return this.limit;
	}
	
	public void run() {
		// There is no default; codes other than 1 and 2 do nothing.
		switch (this.action) {
		case LimitController.LIST:
			this.limit.all();
			break;
		case LimitController.ADD:
			this.limit.create();
			break;
		}
	}

	public void setAction(int action) {
		this.action = action;
	}
	
	public void setLimit(Limit limit) {
		this.limit = limit;
	}
}
