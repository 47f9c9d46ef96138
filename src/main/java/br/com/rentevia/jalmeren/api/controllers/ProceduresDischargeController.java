/*
 * Runs either all() or a term search on a Penp on a separate thread; the model and action code
 * must be set before start(), and codes other than 1 and 2 do nothing.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Penp;

public class ProceduresDischargeController extends Thread {

    public final static int GET_ALL = 1;
    public final static int SEARCH  = 2;
    private Penp procedureDischarge;
    private int action;

    public int getAction() {
        return action;
    }

    public Penp getProcedureDischarge() {
        return procedureDischarge;
    }

    public void run() {
        switch(action) {
            case GET_ALL:
                this.procedureDischarge.all();
                break;
            case SEARCH:
                // The term comes from the Penp's own getSearchTerm when run executes.
                this.procedureDischarge.searchPenp(this.procedureDischarge.getSearchTerm());
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setProcedureDischarge(Penp procedureDischarge) {
        this.procedureDischarge = procedureDischarge;
    }

}
