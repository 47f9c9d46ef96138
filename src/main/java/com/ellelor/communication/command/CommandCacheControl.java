package com.ellelor.communication.command;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One device's command queue: a command runs once the one before it has ended, that is once the
 * device reported one of the actions it waits for, or its time ran out.
 */
public class CommandCacheControl {

    /**
     * One daemon timer for every queue, so pending timeouts never keep the JVM alive.
     */
    private static final Timer TIMER = new Timer("command-timeout", true);

    private final String deviceId;
    private final String mac;
    private final String errorAction;
    private final LinkedList<Command> queue = new LinkedList<>();
    private Command running;

    private static class Command {
        final List<String> actions;
        final long timeout;
        final CommandAction action;
        TimerTask timer;

        Command(List<String> actions, long timeout, CommandAction action) {
            this.actions = actions;
            this.timeout = timeout;
            this.action = action;
        }
    }

    /** errorAction, when not null, is an action that ends whichever command is running. */
    public CommandCacheControl(String deviceId, String mac, String errorAction) {
        this.deviceId = deviceId;
        this.mac = mac;
        this.errorAction = errorAction;
    }

    /** Queues a command that ends on one of actions, or after timeout ms; -1 waits with no limit. */
    public void executeCommand(List<String> actions, long timeout, CommandAction action) {
        synchronized (this) {
            queue.add(new Command(actions, timeout, action));
        }
        runNext();
    }

    /** Hands in an action the device reported for this device. */
    public void commandReply(String action) {
        Command current;
        synchronized (this) {
            current = running;
        }
        // Checked outside the lock; finish checks again that this command still runs, so a late
        // reply or one racing the timer ends nothing else.
        if (current != null && (current.actions.contains(action) || action.equals(errorAction))) {
            finish(current);
        }
    }

    private void runNext() {
        final Command next;
        synchronized (this) {
            if (running != null || queue.isEmpty()) {
                return;
            }
            // Only one command runs at a time; running stays set until finish clears it.
            next = running = queue.removeFirst();
            if (next.timeout >= 0) {
                next.timer = new TimerTask() {
                    @Override
                    public void run() {
                        finish(next);
                    }
                };
                TIMER.schedule(next.timer, next.timeout);
            }
        }
        // Runs outside the lock, so replies from other threads are not held up while it sends. The
        // timer is already scheduled, so the timeout counts from before the send.
        next.action.run();
    }

    private void finish(Command command) {
        synchronized (this) {
            if (running != command) {
                return;
            }
            if (command.timer != null) {
                command.timer.cancel();
            }
            // Cleared before runNext, or the next queued command could never start.
            running = null;
        }
        runNext();
    }
}
