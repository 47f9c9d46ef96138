/*
 * Lists or searches insurance providers on a worker thread according to the action code set before
 * start.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.InsuranceProvider;

public class InsuranceProviderController extends Thread {
	public static final int GET_ALL = 0x1;
	public static final int SEARCH = 0x2;
	
	private int action;
	private InsuranceProvider provider;
	
	public int getAction() {
		return this.action;
	}
	
	public InsuranceProvider getProvider() {
		return this.provider;
	}
	
	public void run() {
		// Codes other than 1 and 2 do nothing.
		switch (this.action) {
		case InsuranceProviderController.GET_ALL:
			this.provider.all();
			break;
		case InsuranceProviderController.SEARCH:
			// The search term is taken from the provider model at run time, so set it there before
			// start.
			this.provider.search(this.provider.getSearchTerm());
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setProvider(InsuranceProvider provider) {
		this.provider = provider;
	}
}
