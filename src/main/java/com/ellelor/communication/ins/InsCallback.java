package com.ellelor.communication.ins;

/** Where an instruction set reports what the device said: an action name and its JSON. */
public interface InsCallback {

    /**
     * action is an action name such as action_communication_timeout; message is JSON text.
     */
    void onNotify(String mac, String type, String action, String message);

    /** Same as onNotify, for results that bypass any command waiting on them. */
    void onNotifyDirect(String mac, String type, String action, String message);

    /** Announces an action the caller should expect after the command just sent. */
    void registerAction(String action);
}
