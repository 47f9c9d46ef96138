/*
 * Performs device operations, authorize, user-service authorization, data sync and destroy, on a
 * worker thread chosen by an action code. The three string fields feed only the user-service
 * authorization call; the other branches ignore them.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Device;

public class DeviceController extends Thread {
	public static final int AUTHORIZE = 1;
	public static final int AUTHORIZE_USER_SERVICE = 2;
	public static final int SYNC_DATA = 3;
	public static final int DESTROY = 4;
	
	private int action;
	private Device device;
	private String redirectUrl;
	private String requestSecret;
	private String requestToken;
	
	public int getAction() {
		return this.action;
	}
	
	public Device getDevice() {
		return this.device;
	}
	
	public String getRedirectUrl() {
		return this.redirectUrl;
	}
	
	public String getRequestSecret() {
		return this.requestSecret;
	}
	
	public String getRequestToken() {
		return this.requestToken;
	}
	
	public void run() {
		// Cases do not follow code order; with no default, codes outside 1 to 4 do nothing.
		switch (this.action) {
		case DeviceController.AUTHORIZE:
			this.device.authorize();
			break;
		case DeviceController.AUTHORIZE_USER_SERVICE:
			// Arguments go as redirect URL, request token, request secret, an order that differs
			// from the field declarations; any field left unset reaches the model as null.
			this.device.authorizeUserService(this.redirectUrl, this.requestToken, this.requestSecret);
			break;
		case DeviceController.DESTROY:
			this.device.destroy();
			break;
		case DeviceController.SYNC_DATA:
			this.device.syncData();
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setDevice(Device device) {
		this.device = device;
	}
	
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	
	public void setRequestSecret(String requestSecret) {
		this.requestSecret = requestSecret;
	}
	
	public void setRequestToken(String requestToken) {
		this.requestToken = requestToken;
	}
}
