/*
 * Calls all() on a Symptom on its own thread when action 1 is set before start(); any other code,
 * including the default 0, does nothing.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Symptom;

public class SymptomController extends Thread {

    public final static int GET_ALL = 1;
    private Symptom symptom;
    private int action;

    public int getAction() {
        return action;
    }

    public Symptom getSymptom() {
        return symptom;
    }

    public void run() {
        if(this.action == GET_ALL) this.symptom.all();
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setSymptom(Symptom symptom) {
        this.symptom = symptom;
    }
}
