/*
 * Loads all Category entries on a worker thread when its action is set to GET_ALL before start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Category;

public class CategoryController extends Thread {
	public static final int GET_ALL = 0x1;
	
	private int action;
	private Category category;
	
	public int getAction() {
		return this.action;
	}
	
	public Category getCategory() {
		return this.category;
	}
	
	public void run() {
		// Action 0, the field's default, skips the call, so setAction must be called first.
		switch (this.action) {
		case CategoryController.GET_ALL:
			this.category.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(final int action) {
		this.action = action;
	}
	
	public void setCategory(final Category category) {
		this.category = category;
	}
}
