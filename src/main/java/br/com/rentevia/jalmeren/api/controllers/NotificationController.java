/*
 * Updates, destroys or lists through a Notification on a separate thread, choosing the call from
 * an action code that, with the Notification, must be set before start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Notification;

public class NotificationController extends Thread {

    public final static int UPDATE  = 1;
    public final static int DESTROY = 2;
    public final static int GET_ALL = 3;
    private Notification notification;
    private int action;

    public int getAction() {
        return action;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Codes outside 1 to 3 match no case and the thread ends without calling anything; a missing
     * Notification surfaces as NullPointerException inside this thread.
     */
    public void run() {
        switch(action) {
            case UPDATE:
                this.notification.update();
                break;
            case DESTROY:
                this.notification.destroy();
                break;
            case GET_ALL:
                this.notification.all();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
