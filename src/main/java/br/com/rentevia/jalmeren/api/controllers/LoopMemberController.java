/*
 * Calls all() on a LoopMember on a separate thread when action 1 is set; setLoopMember and
 * setAction must both happen before start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.LoopMember;

public class LoopMemberController extends Thread {

    public final static int GET_ALL = 1;
    private LoopMember loopMember;
    private int action;

    public int getAction() {
        return action;
    }

    public LoopMember getLoopMember() {
        return loopMember;
    }

    /**
     * Any other action value, including the default 0, makes the thread a no-op.
     */
    public void run() {
        if(this.action == GET_ALL) this.loopMember.all();
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLoopMember(LoopMember loopMember) {
        this.loopMember = loopMember;
    }
}
