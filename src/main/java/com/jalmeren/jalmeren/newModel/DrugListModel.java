/*
 * Maps a JSON search reply: a count and a list of matches, each with a drug name, a generic name,
 * a string ID and an untyped ndc value. Gson binds fields by the annotated keys. count is read as
 * sent and never checked against the list length.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrugListModel {

    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("drugSearchList")
    @Expose
    private List<DrugSearchList> drugSearchList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<DrugSearchList> getDrugSearchList() {
        return drugSearchList;
    }

    public void setDrugSearchList(List<DrugSearchList> drugSearchList) {
        this.drugSearchList = drugSearchList;
    }

    public class DrugSearchList {

        @SerializedName("drugName")
        @Expose
        private String drugName;
        /**
         * Typed as Object, so it may arrive as null, a String, a Double or a nested structure.
         * Check the runtime type before using it.
         */
        @SerializedName("ndc")
        @Expose
        private Object ndc;
        @SerializedName("genericName")
        @Expose
        private String genericName;
        @SerializedName("drugID")
        @Expose
        private String drugID;

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public Object getNdc() {
            return ndc;
        }

        public void setNdc(Object ndc) {
            this.ndc = ndc;
        }

        public String getGenericName() {
            return genericName;
        }

        public void setGenericName(String genericName) {
            this.genericName = genericName;
        }

        public String getDrugID() {
            return drugID;
        }

        public void setDrugID(String drugID) {
            this.drugID = drugID;
        }

    }

}
