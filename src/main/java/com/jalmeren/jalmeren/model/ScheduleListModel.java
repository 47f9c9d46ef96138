/*
 * Holds one schedule row with a name, a type, a list of available times and a single chosen time.
 * Every field has both a getter and a setter, so screens can fill and update the object locally.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * One schedule entry of the scheduling screens.
 */
public class ScheduleListModel {
    private String name;
    private String type;
    /**
     * available_time keeps the snake-case name in its field and accessors, unlike the camel-case
     * fields beside it.
     */
    private List<String> available_time;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getAvailable_time() {
        return available_time;
    }

    /**
     * Stores the given list reference, not a copy. A null list leaves the field null.
     */
    public void setAvailable_time(List<String> available_time) {
        this.available_time = available_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
