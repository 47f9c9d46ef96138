/*
 * Retrieves all food interactions on a worker thread for a FoodInteraction object set before
 * start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.FoodInteraction;

public class FoodInteractionsController extends Thread {
	public static final int GET_ALL = 0x1;
	
	private int action;
	private FoodInteraction foodInteraction;
	
	public int getAction() {
		return this.action;
	}
	
	public FoodInteraction getFoodInteraction() {
		return this.foodInteraction;
	}
	
	public void run() {
		// Only code 1 triggers a call; with no default, every other code returns at once. run
		// returns nothing, so callers reach the model afterwards through getFoodInteraction.
		switch (this.action) {
		case FoodInteractionsController.GET_ALL:
			this.foodInteraction.all();
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setFoodInteraction(FoodInteraction foodInteraction) {
		this.foodInteraction = foodInteraction;
	}
}
