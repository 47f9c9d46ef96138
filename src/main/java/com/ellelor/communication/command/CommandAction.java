package com.ellelor.communication.command;

/** One command to a device, run when the command queue reaches it. */
public interface CommandAction {

    /**
     * May run on the caller's thread, a reply's thread or the timeout timer's thread.
     */
    void run();
}
