/*
 * Holds a JSON payload of a count plus a list of allergy entries, each a name and a numeric ID,
 * read and written by Gson under the exact keys in the annotations. Nothing ties count to the
 * list's size, so the two can disagree.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllergyListCategory {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("allergyList")
    @Expose
    private List<AllergyList> allergyList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<AllergyList> getAllergyList() {
        return allergyList;
    }

    public void setAllergyList(List<AllergyList> allergyList) {
        this.allergyList = allergyList;
    }

    public class AllergyList {

        @SerializedName("allergyName")
        @Expose
        private String allergyName;
        @SerializedName("allergyID")
        @Expose
        private Integer allergyID;

        public String getAllergyName() {
            return allergyName;
        }

        public void setAllergyName(String allergyName) {
            this.allergyName = allergyName;
        }

        public Integer getAllergyID() {
            return allergyID;
        }

        public void setAllergyID(Integer allergyID) {
            this.allergyID = allergyID;
        }

    }

}
