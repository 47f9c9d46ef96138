/*
 * Gson-mapped result of a condition search: a count plus a list of condition entries, each with an
 * ID, a description, a URL and four Boolean flags. Gson fills the count from "count" and the list
 * from the "conditionExList" array. Nothing here ties the two, so count need not equal the list
 * size. The list is null when its key is missing. The entry type is an inner class, so hand-built
 * entries need an enclosing SearchConditionModel.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchConditionModel {

    /**
     * Read independently of the list, so code that loops over entries should use the list's own
     * size.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    /**
     * Null when the key is absent or null, and an empty list for an empty JSON array. Callers must
     * handle both cases.
     */
    @SerializedName("conditionExList")
    @Expose
    private List<ConditionExList> conditionExList = null;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Returns the list itself, not a copy, so edits through it change this model.
     */
    public List<ConditionExList> getConditionExList() {
        return conditionExList;
    }

    public void setConditionExList(List<ConditionExList> conditionExList) {
        this.conditionExList = conditionExList;
    }
    /**
     * One element of the "conditionExList" array. Every field is optional and stays null when its
     * key is missing.
     */
    public class ConditionExList {

        /**
         * The four Boolean flags are boxed. Each is null when its key is absent, and unboxing a
         * null in an if throws NullPointerException.
         */
        @SerializedName("hasChildren")
        @Expose
        private Boolean hasChildren;
        @SerializedName("hasDrugsToTreat")
        @Expose
        private Boolean hasDrugsToTreat;
        @SerializedName("usedInContraindications")
        @Expose
        private Boolean usedInContraindications;
        @SerializedName("conditionID")
        @Expose
        private Integer conditionID;
        @SerializedName("usedInInteractions")
        @Expose
        private Boolean usedInInteractions;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Kept as a plain String; it is not parsed or checked as a URL here.
         */
        @SerializedName("url")
        @Expose
        private String url;

        public Boolean getHasChildren() {
            return hasChildren;
        }

        public void setHasChildren(Boolean hasChildren) {
            this.hasChildren = hasChildren;
        }

        public Boolean getHasDrugsToTreat() {
            return hasDrugsToTreat;
        }

        public void setHasDrugsToTreat(Boolean hasDrugsToTreat) {
            this.hasDrugsToTreat = hasDrugsToTreat;
        }

        public Boolean getUsedInContraindications() {
            return usedInContraindications;
        }

        public void setUsedInContraindications(Boolean usedInContraindications) {
            this.usedInContraindications = usedInContraindications;
        }

        public Integer getConditionID() {
            return conditionID;
        }

        public void setConditionID(Integer conditionID) {
            this.conditionID = conditionID;
        }

        public Boolean getUsedInInteractions() {
            return usedInInteractions;
        }

        public void setUsedInInteractions(Boolean usedInInteractions) {
            this.usedInInteractions = usedInInteractions;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
