/*
 * Lists or searches through a Penp model on a separate thread, chosen by action 1 or 2 set before
 * start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Penp;

public class ProcedureController extends Thread {

    public final static int GET_ALL = 1;
    public final static int SEARCH  = 2;
    private Penp procedure;
    private int action;

    public int getAction() {
        return action;
    }

    public Penp getProcedure() {
        return procedure;
    }

    public void run() {
        switch(action) {
            case GET_ALL:
                this.procedure.all();
                break;
            case SEARCH:
                // searchPenp receives the term stored on the same Penp, read when the thread runs
                // rather than when the action is set.
                this.procedure.searchPenp(this.procedure.getSearchTerm());
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setProcedure(Penp procedure) {
        this.procedure = procedure;
    }
}
