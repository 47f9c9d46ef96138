/*
 * Describes a Gson-mapped payload that pairs a "count" number with a "penpList" array of PenpList
 * entries, read and written through plain getters and setters.
 */
package com.jalmeren.jalmeren.ProviderBlock.Model.EducationMaterial;

import com.jalmeren.jalmeren.ProviderBlock.Model.PenpList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConditionMaterialModel {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("penpList")
    @Expose
    private List<PenpList> penpList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<PenpList> getPenpList() {
        return penpList;
    }

    public void setPenpList(List<PenpList> penpList) {
        this.penpList = penpList;
    }

}
