/*
 * Forwards one of two actions, listing or destroying, to a LoopFriend on its own thread once
 * setLoopFriend and setAction have been called and start() runs it.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.LoopFriend;

public class LoopFriendController extends Thread {

    public final static int GET_ALL = 1;
    public final static int DESTROY = 2;
    private LoopFriend loopFriend;
    private int action;

    public int getAction() {
        return action;
    }

    public LoopFriend getLoopFriend() {
        return loopFriend;
    }

    /**
     * Codes other than 1 and 2, including the unset default 0, leave the LoopFriend untouched.
     */
    public void run() {
    switch(action) {
            case GET_ALL:
                this.loopFriend.listAll();
                break;
            case DESTROY:
                this.loopFriend.destroy();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLoopFriend(LoopFriend loopFriend) {
        this.loopFriend = loopFriend;
    }
}
