/*
 * Runs one UserAllergy operation on a separate thread, picked by an action code set before
 * start(): CREATE saves, UPDATE and DESTROY call their namesakes, GET_ALL lists and
 * CREATE_USER_DEFINED calls createUserDefined.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.UserAllergy;

public class UserAllergyController extends Thread {

    public final static int CREATE = 1;
    public final static int UPDATE = 2;
    public final static int DESTROY = 3;
    public final static int GET_ALL = 4;
    public final static int CREATE_USER_DEFINED = 5;
    private UserAllergy userAllergy;
    private int action;

    public int getAction() {
        return action;
    }

    public UserAllergy getUserAllergy() {
        return userAllergy;
    }

    public void run() {
        // Codes outside 1 to 5 match no case, leaving the model untouched; a missing UserAllergy
        // throws NullPointerException on this thread only.
        switch(this.action) {
            case CREATE:
                this.userAllergy.save();
                break;
            case UPDATE:
                this.userAllergy.update();
                break;
            case DESTROY:
                this.userAllergy.destroy();
                break;
            case GET_ALL:
                this.userAllergy.all();
                break;
            case CREATE_USER_DEFINED:
                this.userAllergy.createUserDefined();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUserAllergy(UserAllergy userAllergy) {
        this.userAllergy = userAllergy;
    }
}
