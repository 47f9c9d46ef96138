/*
 * Dispatches one CareCircleMember operation on a separate thread: the caller sets the member
 * object and an action code, starts the thread, and run calls the matching model method. A Thread
 * can be started only once, so a second operation needs a new controller.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.CareCircleMember;

public class CareCircleMemberController extends Thread {
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;
	
	private int action;
	private CareCircleMember careCircleMember;
	/**
	 * Held for the getter; no branch of run reads it.
	 */
	private String searchTerm;
	
	public int getAction() {
		return this.action;
	}
	
	public CareCircleMember getCareCircleMember() {
		return this.careCircleMember;
	}
	
	public String getSearchTerm() {
		return this.searchTerm;
	}
	
	public void run() {
		// With a valid code and no member set, the call throws NullPointerException inside the
		// worker thread, not in the caller.
		switch (this.action) {
		case CareCircleMemberController.CREATE:
			this.careCircleMember.create();
			break;
		case CareCircleMemberController.UPDATE:
			this.careCircleMember.update();
			break;
		case CareCircleMemberController.DESTROY:
			this.careCircleMember.destroy();
			break;
		case CareCircleMemberController.GET_ALL:
			this.careCircleMember.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setCareCircleMember(CareCircleMember careCircleMember) {
		this.careCircleMember = careCircleMember;
	}
	
	public void setSearchTerm(String searchTer) {
		this.searchTerm = searchTer;
	}
}
