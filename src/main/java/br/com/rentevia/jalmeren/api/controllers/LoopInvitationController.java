/*
 * Runs one LoopInvitation operation on a separate thread: the caller sets the invitation and an
 * action code before start(), and run() calls accept, decline, save or destroy on it.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.LoopInvitation;

public class LoopInvitationController extends Thread {

    public final static int ACCEPT = 1;
    public final static int DECLINE = 2;
    public final static int CREATE = 3;
    public final static int DESTROY = 4;
    private LoopInvitation loopInvitation;
    private int action;

    public int getAction() {
        return action;
    }

    public LoopInvitation getLoopInvitation() {
        return loopInvitation;
    }

    /**
     * Any code outside 1 to 4 is ignored; with a matching code and no invitation set, run throws
     * NullPointerException on this thread rather than the caller's.
     */
    public void run() {
        switch(action) {
            case ACCEPT:
                this.loopInvitation.accept();
                break;
            case DECLINE:
                this.loopInvitation.decline();
                break;
            case CREATE:
                this.loopInvitation.save();
                break;
            case DESTROY:
                this.loopInvitation.destroy();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setLoopInvitation(LoopInvitation loopInvitation) {
        this.loopInvitation = loopInvitation;
    }

}
