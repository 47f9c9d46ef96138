/*
 * Calls a FileUpload's create method on a separate thread once the action is set to CREATE and the
 * thread started.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.FileUpload;

public class FileUploadController extends Thread {
	public static final int CREATE = 0x1;
	
	private int action;
	private FileUpload fileUpload;
	
	public int getAction() {
		return this.action;
	}
	
	public FileUpload getFileUpload() {
		return this.fileUpload;
	}
	
	public void run() {
		// All upload input must already be on the FileUpload object, since create takes no
		// arguments; other codes do nothing.
		switch (this.action) {
		case FileUploadController.CREATE:
			this.fileUpload.create();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setFileUpload(FileUpload fileUpload) {
		this.fileUpload = fileUpload;
	}
}
