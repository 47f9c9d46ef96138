/*
 * Wraps a clinic-task reply as a list of Task entries.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of POST Tasks/GetClinicTasks.
 */
public class TaskList {
    private List<Task> list;

    public List<Task> getList() {
        return list;
    }
}
