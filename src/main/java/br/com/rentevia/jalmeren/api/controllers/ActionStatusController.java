/*
 * Runs one chosen operation on an ActionStatus model on a separate thread: the caller sets the
 * model and an action code, then starts the thread, and run dispatches to the matching model
 * method. Both setters must be called before start so that run sees their values.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.ActionStatus;

public class ActionStatusController extends Thread {
	/**
	 * Codes 1 to 5 select the model call in run; the action field's default of 0 matches none of
	 * them.
	 */
	public static final int GET_ALL = 0x1;
	public static final int COMPLETE = 0x2;
	public static final int SKIP = 0x3;
	public static final int REMOVE = 0x4;
	public static final int CREATE_BATCH = 0x5;
	
	private int action;
	private ActionStatus actionStatus;
	
	public int getAction() {
		return this.action;
	}
	
	public ActionStatus getActionStatus() {
		return this.actionStatus;
	}
	
	/**
	 * An unknown code, such as the default 0, falls to default and does nothing; a null model with
	 * a valid code throws NullPointerException on this thread, not on the caller's.
	 */
	public void run() {
		switch (this.action) {
		case ActionStatusController.GET_ALL:
			this.actionStatus.all();
			break;
		case ActionStatusController.COMPLETE:
			this.actionStatus.complete();
			break;
		case ActionStatusController.SKIP:
			this.actionStatus.skip();
			break;
		case ActionStatusController.REMOVE:
			this.actionStatus.remove();
			break;
		case ActionStatusController.CREATE_BATCH:
			this.actionStatus.createBatch();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}

	public void setActionStatus(ActionStatus actionStatus) {
		this.actionStatus = actionStatus;
	}
}
