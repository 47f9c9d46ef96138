/*
 * Holds one symptom's id and name from a reply, together with a local selection flag. Screens
 * toggle that flag through setIsselcted and read it back with isselcted().
 */
package com.jalmeren.jalmeren.model;

/**
 * Reply of GET assessment.allsymptoms/{Token}.
 */
public class SymptomsList {
    private String id;
    private String name;
    private boolean isselcted;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setIsselcted(boolean isselcted) {
        this.isselcted = isselcted;
    }

    public boolean isselcted() {
        return isselcted;
    }
}
