package com.jalmeren.jalmeren.model;

/**
 * Body of Meetings/CheckSlot: whether the provider (npi) is free for a visit of duration minutes
 * from startTime (epoch ms).
 */
public class CheckSlot {
    private String userID;
    private String npi;
    /**
     * A long is needed because epoch milliseconds, such as 1700000000000, exceed the int range.
     */
    private long startTime;
    private int duration;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
