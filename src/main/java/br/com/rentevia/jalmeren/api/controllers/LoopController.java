/*
 * Runs one operation on a Loop model on a separate thread: the caller sets a Loop, an action code
 * and, for action 6, a search term, then calls start(), and run() forwards to the matching Loop
 * method. run returns nothing, so callers read any outcome from the Loop they passed in.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Loop;

public class LoopController extends Thread {

    public final static int CREATE  = 1;
    public final static int UPDATE  = 2;
    public final static int DESTROY = 3;
    public final static int GET_ALL = 4;
    public final static int GET_ALL_PUBLIC = 5;
    public final static int GET_ALL_PUBLIC_LIST = 6;
    public final static int DESTROY_MEMBERSHIP = 7;
    private Loop loop;
    private int action;
    private String searchTerm;

    public int getAction() {
        return action;
    }

    public Loop getLoop() {
        return loop;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    /**
     * An unset action (0) or any code outside 1 to 7 matches no case, so the thread ends without
     * touching the Loop.
     */
    public void run() {
        switch(action) {
            case CREATE:
                this.loop.create();
                break;
            case UPDATE:
                this.loop.update();
                break;
            case DESTROY:
                this.loop.destroy();
                break;
            case GET_ALL:
                this.loop.all();
                break;
            case GET_ALL_PUBLIC:
                this.loop.allPublic();
                break;
            case GET_ALL_PUBLIC_LIST:
                // This is the only case that reads searchTerm, and it passes the value on as set.
                this.loop.publicList(this.searchTerm);
                break;
            case DESTROY_MEMBERSHIP:
                this.loop.destroyMembership();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLoop(Loop loop) {
        this.loop = loop;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }
}
