/*
 * Loads a Medication batch for the set user via all(), upgrades and then clears each medication's
 * reminders, saves the batch with updateBatch and notifies the listener. Both setUser and
 * setListener must be called before start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Medication;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.User;
import br.com.rentevia.jalmeren.api.resourcelisteners.RestfulResourceListener;

import java.util.ArrayList;

public class UpgraderController extends Thread {
    private RestfulResourceListener listener;
    private User user;

    public RestfulResourceListener getListener() {
        return listener;
    }

    public User getUser() {
        return user;
    }

    public void run() {
        Medication batch = new Medication();
        batch.setUser(this.getUser());
        batch.all();
        ArrayList<RestfulResource> medications = batch.getBatch();
        if(medications.size() > 0) {
            for(RestfulResource med : medications) {
                Medication _med = (Medication)med;
                _med.setUser(this.user);
                _med.setUserId(user.getUserId());
                // upgradeReminder runs while the old reminders value is still in place; the next
                // line then overwrites it.
                _med.upgradeReminder();
                _med.setReminders("{}"); // <-Destroying old reminders
            }
        }
        // Runs even when the list is empty, so upgraded() is signalled for every run that gets
        // this far.
        batch.updateBatch();
        listener.upgraded();
    }

    public void setListener(RestfulResourceListener listener) {
        this.listener = listener;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
