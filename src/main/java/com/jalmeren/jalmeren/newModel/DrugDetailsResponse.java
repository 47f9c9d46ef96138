/*
 * Maps a JSON reply with two top-level objects: an "Item" holding one drug's descriptive fields,
 * and a "Result" holding a code and a description. Gson fills both by reflection, matching each
 * field to the exact, case-sensitive key in its @SerializedName. Most of these keys start with a
 * capital letter, but "monographUrl" does not. Every method only reads or writes one field, and no
 * field depends on another. Callers read getResult() and getItem() separately, and either is null
 * when its key is missing, so check both before chaining getters.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DrugDetailsResponse {

    /**
     * Bound to the capitalized key "Item"; a lowercase "item" in the JSON would not match and
     * would leave this field null.
     */
    @SerializedName("Item")
    @Expose
    private Item item;
    /**
     * Holds the reply's status pair. Nothing here checks the code, so deciding whether item is
     * usable is left to whoever reads both.
     */
    @SerializedName("Result")
    @Expose
    private Result result;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance carries a reference to an enclosing
     * DrugDetailsResponse.
     */
    public class Item {

        @SerializedName("DisplayName")
        @Expose
        private String displayName;
        @SerializedName("GenericProductName")
        @Expose
        private String genericProductName;
        /**
         * The numeric IDs are boxed Integers, so a missing or null key reads as null rather than
         * 0. lexiGenDrugId below is a String, so compare it as text.
         */
        @SerializedName("LexiGenProductId")
        @Expose
        private Integer lexiGenProductId;
        /**
         * Declared as Object, so Gson's default handling yields whatever the JSON holds: null, a
         * String, a Double for numbers, a List or a Map. Callers must check the runtime type
         * before casting.
         */
        @SerializedName("GenericDrugName")
        @Expose
        private Object genericDrugName;
        @SerializedName("LexiDrugSynId")
        @Expose
        private Integer lexiDrugSynId;
        @SerializedName("LexiSynonymTypeId")
        @Expose
        private Integer lexiSynonymTypeId;
        @SerializedName("LexiGenDrugId")
        @Expose
        private String lexiGenDrugId;
        @SerializedName("RxCUI")
        @Expose
        private String rxCUI;
        @SerializedName("DrugClassification")
        @Expose
        private String drugClassification;
        /**
         * Also an Object, like genericDrugName. monographUrl below is a separate String field with
         * a lowercase key.
         */
        @SerializedName("MonographPath")
        @Expose
        private Object monographPath;
        @SerializedName("monographUrl")
        @Expose
        private String monographUrl;
        @SerializedName("DispenseUnitId")
        @Expose
        private Integer dispenseUnitId;
        @SerializedName("DoseForm")
        @Expose
        private String doseForm;
        @SerializedName("Route")
        @Expose
        private String route;
        @SerializedName("Strength")
        @Expose
        private String strength;
        /**
         * Boxed Boolean with three states: true, false, or null when the key is absent. Unboxing a
         * null in an if test throws a NullPointerException.
         */
        @SerializedName("OTC")
        @Expose
        private Boolean oTC;
        @SerializedName("NDC")
        @Expose
        private String nDC;
        @SerializedName("Schedule")
        @Expose
        private String schedule;
        /**
         * A list of untyped elements, each mapped like the Object fields above. It stays null, not
         * empty, when the key is missing.
         */
        @SerializedName("StateSchedules")
        @Expose
        private List<Object> stateSchedules = null;

        public Integer getDispenseUnitId() {
            return dispenseUnitId;
        }

        public void setDispenseUnitId(Integer dispenseUnitId) {
            this.dispenseUnitId = dispenseUnitId;
        }

        public String getDoseForm() {
            return doseForm;
        }

        public void setDoseForm(String doseForm) {
            this.doseForm = doseForm;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getStrength() {
            return strength;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public String getGenericProductName() {
            return genericProductName;
        }

        public void setGenericProductName(String genericProductName) {
            this.genericProductName = genericProductName;
        }

        public Object getGenericDrugName() {
            return genericDrugName;
        }

        public void setGenericDrugName(Object genericDrugName) {
            this.genericDrugName = genericDrugName;
        }

        public Integer getLexiGenProductId() {
            return lexiGenProductId;
        }

        public void setLexiGenProductId(Integer lexiGenProductId) {
            this.lexiGenProductId = lexiGenProductId;
        }

        public Integer getLexiDrugSynId() {
            return lexiDrugSynId;
        }

        public void setLexiDrugSynId(Integer lexiDrugSynId) {
            this.lexiDrugSynId = lexiDrugSynId;
        }

        public Integer getLexiSynonymTypeId() {
            return lexiSynonymTypeId;
        }

        public void setLexiSynonymTypeId(Integer lexiSynonymTypeId) {
            this.lexiSynonymTypeId = lexiSynonymTypeId;
        }

        public String getLexiGenDrugId() {
            return lexiGenDrugId;
        }

        public void setLexiGenDrugId(String lexiGenDrugId) {
            this.lexiGenDrugId = lexiGenDrugId;
        }

        public String getRxCUI() {
            return rxCUI;
        }

        public void setRxCUI(String rxCUI) {
            this.rxCUI = rxCUI;
        }

        /**
         * The getter is spelled getOTC for the field oTC. Gson reads fields, not getters, so
         * renaming either one leaves the JSON key unchanged.
         */
        public Boolean getOTC() {
            return oTC;
        }

        public void setOTC(Boolean oTC) {
            this.oTC = oTC;
        }

        public String getNDC() {
            return nDC;
        }

        public void setNDC(String nDC) {
            this.nDC = nDC;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public Object getMonographPath() {
            return monographPath;
        }

        public void setMonographPath(Object monographPath) {
            this.monographPath = monographPath;
        }

        public String getDrugClassification() {
            return drugClassification;
        }

        public void setDrugClassification(String drugClassification) {
            this.drugClassification = drugClassification;
        }

        public List<Object> getStateSchedules() {
            return stateSchedules;
        }

        public void setStateSchedules(List<Object> stateSchedules) {
            this.stateSchedules = stateSchedules;
        }

        public String getMonographUrl() {
            return monographUrl;
        }

        public void setMonographUrl(String monographUrl) {
            this.monographUrl = monographUrl;
        }

    }

    /**
     * Both values are Strings, so a numeric code in the JSON is read as its text form, for example
     * 0 becomes "0".
     */
    public class Result {

        @SerializedName("ResultCode")
        @Expose
        private String resultCode;
        @SerializedName("ResultDescription")
        @Expose
        private String resultDescription;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultDescription() {
            return resultDescription;
        }

        public void setResultDescription(String resultDescription) {
            this.resultDescription = resultDescription;
        }

    }


}
