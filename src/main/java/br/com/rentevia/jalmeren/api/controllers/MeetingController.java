/*
 * Calls all() on a Meeting on its own thread when the action is 4, the only code it defines; codes
 * 1 to 3 and the unset default 0 do nothing.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.Meeting;

public class MeetingController extends Thread {

    public final static int GET_ALL = 4;
    private Meeting _meeting;
    private int _action;

    public int getAction() {
        return _action;
    }

    public Meeting getMeeting() {
        return _meeting;
    }

    public void run() {
        if(this._action == GET_ALL) this._meeting.all();
    }

    public void setAction(int action) {
        this._action = action;
    }

    public void setMeeting(Meeting meeting) {
        this._meeting = meeting;
    }

}
