/*
 * Wraps a list of DrugModel; getList returns it uncopied, null if unset.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET Mims/Drugs/{drugName}.
 */
public class DrugList {
    private List<DrugModel> list;

    public List<DrugModel> getList() {
        return list;
    }
}
