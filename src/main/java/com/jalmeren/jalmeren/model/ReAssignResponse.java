/*
 * Response bean for a reassign call that holds a count and a list of clinic provider entries,
 * mapped from the JSON keys named in the annotations.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReAssignResponse {

    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * Null, not empty, when the JSON has no clinicProviderList key. Nothing here checks that count
     * matches the list size.
     */
    @SerializedName("clinicProviderList")
    @Expose
    private List<ClinicProviderList> clinicProviderList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<ClinicProviderList> getClinicProviderList() {
        return clinicProviderList;
    }

    public void setClinicProviderList(List<ClinicProviderList> clinicProviderList) {
        this.clinicProviderList = clinicProviderList;
    }

}
