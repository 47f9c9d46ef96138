/*
 * Lists through a UserInteraction or checks interactions on a separate thread, depending on
 * whether action 1 or 2 was set before start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.UserInteraction;

public class UserInteractionController extends Thread {

    public final static int GET_ALL             = 1;
    public final static int CHECK_INTERACTIONS  = 2;
    private UserInteraction userInteraction;
    private int action;

    public int getAction() {
        return action;
    }

    public UserInteraction getUserInteraction() {
        return userInteraction;
    }

    public void run() {
        switch(action) {
            case GET_ALL:
                this.userInteraction.all();
                break;
            case CHECK_INTERACTIONS:
                // The JSON string to check is taken from the same model at run time, so it must be
                // stored on the UserInteraction before the thread starts.
                this.userInteraction.checkForInteractions(this.userInteraction.getCheckInteractionJsonString());
                break;
        }

    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUserInteraction(UserInteraction userInteraction) {
        this.userInteraction = userInteraction;
    }
}
