/*
 * Drives a Penp model on its own thread, calling all() for action 1 or searchPenp for action 2,
 * after the caller has set both the model and the action.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Penp;

public class PenpConditionController extends Thread {

    public final static int GET_ALL = 1;
    public final static int SEARCH  = 2;
    private Penp penpCondition;
    private int action;

    public int getAction() {
        return action;
    }

    public Penp getPenpCondition() {
        return penpCondition;
    }

    public void run() {
        switch(action) {
            case GET_ALL:
                this.penpCondition.all();
                break;
            case SEARCH:
                // The search term comes from the model itself at run time, so it must be set on
                // the Penp before start().
                this.penpCondition.searchPenp(this.penpCondition.getSearchTerm());
                break;
        }

    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setPenpCondition(Penp penpCondition) {
        this.penpCondition = penpCondition;
    }
}
