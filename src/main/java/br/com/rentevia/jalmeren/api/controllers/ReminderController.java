/*
 * Carries out one Reminder operation on a separate thread: save, list, delete, or removing the
 * action statuses tied to this reminder. The last case does no removal itself; it picks matching
 * statuses from the reminder's batch and starts one ActionStatusController per status to remove
 * it.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.ActionStatus;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.RestfulResource;

import java.util.ArrayList;

public class ReminderController extends Thread {

    public final static int SAVE                        = 1;
    public final static int GET_ALL                    = 2;
    public final static int DELETE                    = 3;
    public final static int REMOVE_ACTIONS_FOR_REMINDER = 4;
    private Reminder reminder;
    private int action;

    public int getAction() {
        return action;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void run() {
        switch(action) {
            case SAVE:
                this.reminder.save();
                break;
            case GET_ALL:
                this.reminder.all();
                break;
            case DELETE:
                this.reminder.destroy();
                break;
            case REMOVE_ACTIONS_FOR_REMINDER:
                // Matches are gathered first and handed off in a second pass. Example: rid r1 with
                // a batch holding statuses for r1, r2 and r1 starts two remove threads.
                ArrayList removeActionsList = new ArrayList();
                String rid = reminder.getReminderId();
                // Every batch element must be an ActionStatus, or the cast below throws
                // ClassCastException.
                for(RestfulResource resource : reminder.getBatch()) {
                    ActionStatus actionStatus = (ActionStatus)resource;
                    if(actionStatus.getReminderId().equals(rid)) removeActionsList.add(actionStatus);
                }
                for (Object aRemoveActionsList : removeActionsList) {
                    ActionStatus actionStatus = (ActionStatus) aRemoveActionsList;
                        ActionStatusController deleteController = new ActionStatusController();
                        deleteController.setActionStatus(actionStatus);
                        deleteController.setAction(ActionStatusController.REMOVE);
                        // Each remove thread is started and not joined, so this run can end before
                        // any removal completes.
                        deleteController.start();
                }
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }

}
