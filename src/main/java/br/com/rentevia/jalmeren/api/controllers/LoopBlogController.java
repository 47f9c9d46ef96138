/*
 * Runs one LoopBlog create, update, destroy or listing call on a worker thread, chosen by an
 * action code set before start. The same LoopBlog object goes in through the setter and can be
 * read back through the getter after the thread finishes.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.LoopBlog;

public class LoopBlogController extends Thread {
	public static final int CREATE = 1;
	public static final int UPDATE = 2;
	public static final int DESTROY = 3;
	public static final int GET_ALL = 4;
	
	private int action;
	private LoopBlog loopBlog;
	
	public int getAction() {
		return this.action;
	}
	
	public LoopBlog getLoopBlog() {
		return this.loopBlog;
	}
	
	public void run() {
		// Code 0, the default, or any value above 4 does nothing.
		switch (this.action) {
		case LoopBlogController.CREATE:
			this.loopBlog.create();
			break;
		case LoopBlogController.UPDATE:
			this.loopBlog.update();
			break;
		case LoopBlogController.DESTROY:
			this.loopBlog.destroy();
			break;
		case LoopBlogController.GET_ALL:
			this.loopBlog.all();
			break;
		default:
			break;
		}
	}
	
	public void setAction(int action) {
		this.action = action;
	}
	
	public void setLoopBlog(LoopBlog loopBlog) {
		this.loopBlog = loopBlog;
	}
}
