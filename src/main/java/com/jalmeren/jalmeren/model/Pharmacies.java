/*
 * A Gson-mapped result holding a count and a list of PharmacyList entries.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pharmacies {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("pharmacyList")
    @Expose
    private List<PharmacyList> pharmacyList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<PharmacyList> getPharmacyList() {
        return pharmacyList;
    }

    public void setPharmacyList(List<PharmacyList> pharmacyList) {
        this.pharmacyList = pharmacyList;
    }

}
