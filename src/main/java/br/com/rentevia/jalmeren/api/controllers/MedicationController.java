/*
 * Runs one Medication operation on a separate thread, chosen by an action code set before start():
 * listing, creating, destroying or updating a batch, or fetching drug information. The caller
 * keeps the Medication and reads whatever the call left on it through getMedication.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Medication;

public class MedicationController extends Thread {

    public final static int GET_ALL        = 1;
    public final static int CREATE_BATCH   = 2;
    public final static int DESTROY_BATCH  = 3;
    public final static int UPDATE_BATCH   = 4;
    public final static int GET_MONOGRAPH  = 5;
    private Medication medication;
    private int action;

    public int getAction() {
        return action;
    }

    public Medication getMedication() {
        return medication;
    }

    public void run() {
        switch(this.action) {
            case GET_ALL:
                this.medication.all();
                break;
            case CREATE_BATCH:
                this.medication.createBatch();
                break;
            case DESTROY_BATCH:
                this.medication.destroyBatch();
                break;
            case UPDATE_BATCH:
                this.medication.updateBatch();
                break;
            case GET_MONOGRAPH:
                // Any value getDrugInformationUrl returns is discarded here, so action 5 acts only
                // through the Medication itself.
                this.medication.getDrugInformationUrl();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setMedication(Medication medication) {
        this.medication = medication;
    }
}
