/*
 * Runs one UserCondition operation on a separate thread; the caller sets the condition and an
 * action code, then calls start().
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.UserCondition;

public class UserConditionController extends Thread {

    public final static int GET_ALL              = 1;
    /**
     * Code 2 maps to save(), code 4 to createUserDefined() and code 5 to destroyUserDefined(), so
     * constant names and method names do not line up one to one.
     */
    public final static int SAVE                 = 2;
    public final static int DESTROY              = 3;
    public final static int SAVE_USER_DEFINED    = 4;
    public final static int DESTROY_USER_DEFINED = 5;
    private UserCondition userCondition;
    private int action;

    public int getAction() {
        return action;
    }

    public UserCondition getUserCondition() {
        return userCondition;
    }

    public void run() {
        // Any code outside 1 to 5, including the unset 0, leaves the condition untouched.
        switch(action) {
            case GET_ALL:
                this.userCondition.all();
                break;
            case SAVE:
                this.userCondition.save();
                break;
            case DESTROY:
                this.userCondition.destroy();
                break;
            case SAVE_USER_DEFINED:
                this.userCondition.createUserDefined();
                break;
            case DESTROY_USER_DEFINED:
                this.userCondition.destroyUserDefined();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUserCondition(UserCondition userCondition) {
        this.userCondition = userCondition;
    }

}
