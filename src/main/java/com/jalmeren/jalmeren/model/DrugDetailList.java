/*
 * Wraps a list of DrugDetail; getList returns the held list itself.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET Mims/DrugPackages/{drugId}.
 */
public class DrugDetailList {
    private List<DrugDetail> list;

    public List<DrugDetail> getList() {
        return list;
    }
}
