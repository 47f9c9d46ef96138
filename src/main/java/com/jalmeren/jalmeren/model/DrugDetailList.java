package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Gson data class of the backend API.
 */
public class DrugDetailList {
    private List<DrugDetail> list;

    public List<DrugDetail> getList() {
        return list;
    }
}
