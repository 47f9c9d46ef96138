/*
 * Wraps a product-list reply whose list is null until it is filled.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Reply of GET StoreProducts/List/{clinicID}/{pharmacyID}.
 */
public class StoreProducts {
    private List<TaskOtherItem> list;

    public List<TaskOtherItem> getList() {
        return list;
    }
}
