package com.fennolor.base;

/** A worker loop that can be stopped, paused and continued; a paused loop waits on the thread. */
public class BaseThread extends Thread {

    protected volatile boolean stop = false;
    protected volatile boolean pause = false;

    /**
     * Continue wakes a paused loop so that it sees stop and ends.
     */
    public void Stop() {
        stop = true;
        Continue();
    }

    public void Pause() {
        pause = true;
    }

    /**
     * Synchronized because notifyAll needs the monitor the paused loop waits on.
     */
    public synchronized void Continue() {
        pause = false;
        notifyAll();
    }
}
