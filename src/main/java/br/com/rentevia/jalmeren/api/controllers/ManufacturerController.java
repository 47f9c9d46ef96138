/*
 * Calls all() on a Manufacturer on its own thread, but only when the action set before start()
 * equals 1; any other code makes run a no-op.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Manufacturer;

public class ManufacturerController extends Thread {

    public final static int GET_ALL = 1;
    private Manufacturer manufacturer;
    private int action;

    public int getAction() {
        return action;
    }

    /**
     * Returns the same Manufacturer reference that was set, not a copy.
     */
    public Manufacturer getManufacturer() {
        return manufacturer;
    }

    public void run() {
        if(this.action == GET_ALL) this.manufacturer.all();
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setManufacturer(Manufacturer manufacturer) {
        this.manufacturer = manufacturer;
    }
}
