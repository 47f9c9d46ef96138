package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class StoreProducts {
    private List<TaskOtherItem> list;

    public List<TaskOtherItem> getList() {
        return list;
    }
}
