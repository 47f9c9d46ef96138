package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class DrugList {
    private List<DrugModel> list;

    public List<DrugModel> getList() {
        return list;
    }
}
