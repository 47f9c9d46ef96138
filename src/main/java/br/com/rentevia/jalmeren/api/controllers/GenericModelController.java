/*
 * Carries one create, update, destroy or listing request for a GenericModel on a worker thread.
 * Only the create path takes extra input: the JSON string stored through setJson.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.GenericModel;

public class GenericModelController extends Thread {
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;
	
	private int action;
	private GenericModel _genericModel;
	/**
	 * Starts as a non-null string, so create receives a non-null value unless setJson is passed
	 * null.
	 */
	private String _json = "";
	private String _uri = "";
	
	public int getAction() {
		return this.action;
	}
	
	public GenericModel getGenericModel() {
		return this._genericModel;
	}
	
	public void run() {
		// Codes 0 or above 4 leave the model untouched.
		switch (this.action) {
		case GenericModelController.CREATE:
			this._genericModel.create(_json);
			break;
		case GenericModelController.UPDATE:
			this._genericModel.update();
			break;
		case GenericModelController.DESTROY:
			this._genericModel.destroy();
			break;
		case GenericModelController.GET_ALL:
			this._genericModel.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setJson(String json) {
		this._json = json;
	}
	
	public void setModel(GenericModel model) {
		this._genericModel = model;
	}
	
	public void setUri(String uri) {
		this._uri = uri;
	}
}
