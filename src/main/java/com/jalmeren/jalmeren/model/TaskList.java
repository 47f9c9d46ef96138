package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class TaskList {
    private List<Task> list;

    public List<Task> getList() {
        return list;
    }
}
