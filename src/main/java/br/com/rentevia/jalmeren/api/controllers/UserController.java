/*
 * Runs one account operation on a User on a separate thread, chosen by one of fifteen action codes
 * set with setAction before start(). run forwards to the matching User method and returns nothing,
 * so callers read the outcome from the User they passed in. Only the invitation check catches
 * exceptions; any other failure ends this thread through the uncaught-exception handler.
 */
package br.com.rentevia.jalmeren.api.controllers;

import br.com.rentevia.jalmeren.api.models.User;

public class UserController extends Thread {

    public final static int SIGN_UP                 = 1;
    public final static int SIGN_IN                 = 2;
    public final static int SIGN_OUT                = 3;
    public final static int CHANGE_PASSWORD         = 4;
    public final static int RESET_PASSWORD          = 5;
    public final static int LOAD_PROFILE            = 6;
    public final static int FACEBOOK_SIGN_IN        = 7;
    public final static int FACEBOOK_SIGN_UP        = 8;
    public final static int GET_TWEETS              = 9;
    public final static int SEND_DEVICE_TOKEN       = 10;
    public final static int UPDATE_USER_USAGE       = 11;
    public final static int GET_ALL_LOOP_INVITATIONS= 12;
    public final static int FOLLOW_PUBLIC_LOOP      = 13;
    public final static int FACEBOOK_SIGN_OUT       = 14;
    public final static int REMOVE_DEVICE_TOKEN     = 15;
    /**
     * The setter stores the reference without copying, so fields set on it after start() may or
     * may not be seen by run.
     */
    private User user;
    private int action;

    public int getAction() {
        return this.action;
    }

    public User getUser() {
        return user;
    }

    public void run() {
        // Cases are not in code order: 14 sits just above 15 so it can fall into it. Example:
        // action 14 calls its sign-out method then removeDeviceToken, while 15 calls only
        // removeDeviceToken.
        switch(this.action) {
            case SIGN_UP:
                this.user.signUp();
                break;
            case SIGN_IN:
                this.user.signIn();
                break;
            case SIGN_OUT:
                this.user.signOut();
                break;
            case FACEBOOK_SIGN_OUT:
                this.user.facebookSignOut();
                // falls through: the device token is removed as well
            case REMOVE_DEVICE_TOKEN:
                this.user.removeDeviceToken();
                break;
            case CHANGE_PASSWORD:
                // The new password is read from the User itself, so it must be set there before
                // start().
                this.user.changePassword(this.user.getNewPassword());
                break;
            case RESET_PASSWORD:
                this.user.resetPassword();
                break;
            case LOAD_PROFILE:
                this.user.getProfile();
                break;
            case FACEBOOK_SIGN_IN:
                this.user.facebookSignIn();
                break;
            case FACEBOOK_SIGN_UP:
                this.user.facebookSignUp();
                break;
            case GET_TWEETS:
                this.user.getTweets();
                break;
            case SEND_DEVICE_TOKEN:
                this.user.sendDeviceToken();
                break;
            case UPDATE_USER_USAGE:
                this.user.updateUsage();
                break;
            case GET_ALL_LOOP_INVITATIONS:
                // Errors here are printed and swallowed, so the thread ends normally and callers
                // see no exception for action 12.
                try {
                    this.user.myLoopInvitations();
                } catch(Exception e) {
                    System.out.println("[UserController] - Error on checking new Loop Invitations.");
                    e.printStackTrace();
                }
                break;
            case FOLLOW_PUBLIC_LOOP:
                this.user.followLoopPublicList();
                break;
        }
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
