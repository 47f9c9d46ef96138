/*
 * Describes the medications for one visit. A visit header (company code, clinic code, visit
 * number, visit date, currency) sits above a list of MedItem entries. Each entry gives one
 * medication's code, name, usage, dosage and unit, frequency, total quantity and unit, and a list
 * of precautions. There are no annotations and no logic, so any name-based JSON mapping follows
 * the field names exactly, including their capital first letters. Setters store references as
 * given and getters return them.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

public class MedicationdataModel {

    private String CompCode;
    private String VisitDate;
    private String currency;
    private String VisitNo;
    private String ClinicCode;
    /**
     * Starts null, not empty, so a caller iterating getMedItems() must check for null until the
     * list is set.
     */
    private List<MedItem> MedItems = null;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCompCode() {
        return CompCode;
    }

    /**
     * The parameter is compCode in lower case while the field is CompCode, so the bare assignment
     * reaches the field without needing this.
     */
    public void setCompCode(String compCode) {
        CompCode = compCode;
    }

    public String getVisitNo() {
        return VisitNo;
    }

    public void setVisitNo(String visitNo) {
        VisitNo = visitNo;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getClinicCode() {
        return ClinicCode;
    }

    public void setClinicCode(String clinicCode) {
        ClinicCode = clinicCode;
    }

    public List<MedItem> getMedItems() {
        return MedItems;
    }

    public void setMedItems(List<MedItem> medItems) {
        MedItems = medItems;
    }

    /**
     * A non-static inner class, so each MedItem belongs to a MedicationdataModel instance and code
     * outside must create it as outer.new MedItem().
     */
    public class MedItem {

        private String MedTotalQtyUnit;
        private String MedUsage;
        private String MedCode;
        /**
         * Dosage and its unit are separate strings, as are total quantity and its unit; nothing
         * here parses them as numbers, so the caller must join or convert them.
         */
        private String MedDosage;
        private String MedDosageUnit;
        private String MedFreq;
        private String MedName;
        private String MedTotalQty;
        /**
         * Null until set, like MedItems, so it needs a null check before iteration.
         */
        private List<String> PreCautions = null;

        public String getMedCode() {
            return MedCode;
        }

        public void setMedCode(String medCode) {
            MedCode = medCode;
        }

        public String getMedName() {
            return MedName;
        }

        public void setMedName(String medName) {
            MedName = medName;
        }

        public String getMedUsage() {
            return MedUsage;
        }

        public void setMedUsage(String medUsage) {
            MedUsage = medUsage;
        }

        public String getMedDosage() {
            return MedDosage;
        }

        public void setMedDosage(String medDosage) {
            MedDosage = medDosage;
        }

        public String getMedDosageUnit() {
            return MedDosageUnit;
        }

        public void setMedDosageUnit(String medDosageUnit) {
            MedDosageUnit = medDosageUnit;
        }

        public String getMedFreq() {
            return MedFreq;
        }

        public void setMedFreq(String medFreq) {
            MedFreq = medFreq;
        }

        public String getMedTotalQty() {
            return MedTotalQty;
        }

        public void setMedTotalQty(String medTotalQty) {
            MedTotalQty = medTotalQty;
        }

        public String getMedTotalQtyUnit() {
            return MedTotalQtyUnit;
        }

        public void setMedTotalQtyUnit(String medTotalQtyUnit) {
            MedTotalQtyUnit = medTotalQtyUnit;
        }

        public List<String> getPreCautions() {
            return PreCautions;
        }

        public void setPreCautions(List<String> preCautions) {
            PreCautions = preCautions;
        }

    }
}
