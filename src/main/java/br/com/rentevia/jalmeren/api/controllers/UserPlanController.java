/*
 * Runs one UserPlan operation on its own thread: the caller sets the plan and an action code, then
 * calls start(), and run() calls the matching model method and discards its result.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.UserPlan;

public class UserPlanController extends Thread {
	
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;
	
	private int action;
	private UserPlan plan;

	public int getAction() {
		return action;
	}

	public UserPlan getPlan() {
		return plan;
	}

	@Override
	public void run() {
		// The default action 0 matches no case, so if no action is set the thread does nothing.
		switch (action) {
		case CREATE:
			plan.create();
			break;
		case UPDATE:
			plan.update();
			break;
		case DESTROY:
			plan.destroy();
			break;
		case GET_ALL:
			plan.all();
			break;
		default:
			break;
		}
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setPlan(UserPlan plan) {
		this.plan = plan;
	}

}
