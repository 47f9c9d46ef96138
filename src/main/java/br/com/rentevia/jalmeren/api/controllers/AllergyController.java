/*
 * Runs a single Allergy operation on its own thread, picked by an action code set beforehand. The
 * listing action also needs the category and term fields, which run reads through the getters and
 * passes to the model's lookup; the other actions use only the Allergy object.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Allergy;
import br.com.rentevia.jalmeren.api.models.AllergyCategory;

public class AllergyController extends Thread {
	/**
	 * Codes 1 to 4; the int field starts at 0, which selects no branch.
	 */
	public static final int CREATE = 0x1;
	public static final int UPDATE = 0x2;
	public static final int DESTROY = 0x3;
	public static final int GET_ALL = 0x4;
	
	private int action;
	private AllergyCategory allergyCategory;
	private Allergy allergy;
	private String term;
	
	public int getAction() {
		return this.action;
	}
	
	public Allergy getAllergy() {
		return this.allergy;
	}
	
	public AllergyCategory getAllergyCategory() {
		return this.allergyCategory;
	}
	
	public String getTerm() {
		return this.term;
	}
	
	public void run() {
		// The cases are listed in a different order from the constants, but each matches by value,
		// so the order has no effect.
		switch (this.action) {
		case AllergyController.GET_ALL:
			// Category and term may be left unset, in which case null is passed as it stands to
			// findByCategoryAndTerm.
			this.allergy.findByCategoryAndTerm(getAllergyCategory(), getTerm());
			break;
		case AllergyController.DESTROY:
			this.allergy.destroy();
			break;
		case AllergyController.UPDATE:
			this.allergy.update();
			break;
		case AllergyController.CREATE:
			this.allergy.save();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setAllergy(Allergy allergy) {
		this.allergy = allergy;
	}
	
	public void setAllergyCategory(AllergyCategory allergyCategory) {
		this.allergyCategory = allergyCategory;
	}
	
	public void setTerm(String term) {
		this.term = term;
	}
}
