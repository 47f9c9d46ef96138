/*
 * Holds one visit's summary as read from or written to JSON through Gson. Each field is bound to a
 * JSON key by @SerializedName, and @Expose marks it for a Gson instance that skips unannotated
 * fields. The getters and setters read and replace the fields with no checks, so a field missing
 * from the JSON stays null, or false for the one boolean. Slips, referrals and education items are
 * held as lists of the two nested types. Like the outer class, those types implement Serializable,
 * so a whole summary and its list items can go through Java serialization together.
 */
package com.jalmeren.jalmeren.newModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VisitSummary implements Serializable {

    @SerializedName("reassignProvider")
    @Expose
    private String reassignProvider;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The JSON key is providerID, while the field and its accessors use providerId. A rename must
     * keep the annotation's string, not the field name, matching the server's key.
     */
    @SerializedName("providerID")
    @Expose
    private String providerId;
    @SerializedName("patientNotes")
    @Expose
    private String patientNotes;
    /**
     * This is a primitive boolean, so a summary whose JSON lacks this key reads as false rather
     * than null.
     */
    @SerializedName("referToSpecialist")
    @Expose
    private boolean referToSpecialist;
    @SerializedName("referToSpecialistUrl")
    @Expose
    private String referToSpecialistUrl;
    /**
     * This field's accessors are getICD10 and setICD10. The same kind of mismatch holds for
     * cPTCodes (field cPTCode) and snomedCodes (getSnomedCode), so a search by JSON key will not
     * find the accessor names.
     */
    @Expose
    @SerializedName("iCD10Codes")
    private String iCD10Codes;
    @Expose
    @SerializedName("cPTCodes")
    private String cPTCode;
    @Expose
    @SerializedName("snomedCodes")
    private String snomedCodes;
    /**
     * Both slip lists use the nested Slip type, so a sick slip and a referral each carry the same
     * name and url pair.
     */
    @Expose
    @SerializedName("sickSlip")
    private List<Slip> sickSlip;
    @Expose
    @SerializedName("patientReferral")
    private List<Slip> patientReferral;
    @Expose
    @SerializedName("ePrescription")
    private String ePrescription;
    @Expose
    @SerializedName("educationMaterial")
    private List<EducationalMaterialList> educationMaterial;
    @SerializedName("electricSign")
    @Expose
    private String electricSign;
    @SerializedName("providerFullName")
    @Expose
    private String providerFullName;


    public String getReassignProvider() {
        return reassignProvider;
    }

    public void setReassignProvider(String reassignProvider) {
        this.reassignProvider = reassignProvider;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getReferToSpecialistUrl() {
        return referToSpecialistUrl;
    }

    public void setReferToSpecialistUrl(String url) {
        this.referToSpecialistUrl = url;
    }

    public String getPatientNotes() {
        return patientNotes;
    }

    public void setPatientNotes(String patientNotes) {
        this.patientNotes = patientNotes;
    }

    public String getICD10() {
        return iCD10Codes;
    }

    public void setICD10(String iCD10) {
        this.iCD10Codes = iCD10;
    }

    public String getCPTCode() {
        return cPTCode;
    }

    public void setCPTCode(String cPTCode) {
        this.cPTCode = cPTCode;
    }

    public String getSnomedCode() {
        return snomedCodes;
    }

    public void setSnomedCode(String snomedCode) {
        this.snomedCodes = snomedCode;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it show up in this
     * summary. The same holds for the other list getters.
     */
    public List<Slip> getSickSlip() {
        return sickSlip;
    }

    public void setSickSlip(List<Slip> sickSlip) {
        this.sickSlip = sickSlip;
    }

    public List<Slip> getPatientReferral() {
        return patientReferral;
    }

    public void setPatientReferral(List<Slip> patientReferral) {
        this.patientReferral = patientReferral;
    }

    public String getEPrescription() {
        return ePrescription;
    }

    public void setEPrescription(String ePrescription) {
        this.ePrescription = ePrescription;
    }

    public List<EducationalMaterialList> getEducationMaterial() {
        return educationMaterial;
    }

    public void setEducationMaterial(List<EducationalMaterialList> educationMaterial) {
        this.educationMaterial = educationMaterial;
    }

    public boolean isReferToSpecialist() {
        return referToSpecialist;
    }

    public void setReferToSpecialist(boolean referToSpecialist) {
        this.referToSpecialist = referToSpecialist;
    }

    public String getProviderFullName() {
        return providerFullName;
    }

    public void setProviderFullName(String providerFullName) {
        this.providerFullName = providerFullName;
    }

    public String getElectricSign() {
        return electricSign;
    }

    public void setElectricSign(String electricSign) {
        this.electricSign = electricSign;
    }


    /**
     * Must stay Serializable, because serializing a VisitSummary with a non-empty sickSlip or
     * patientReferral list also writes each Slip in it.
     */
    public static class Slip implements Serializable {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same shape as Slip but is keyed title instead of name. It stays Serializable for the
     * same reason as Slip.
     */
    public static class EducationalMaterialList implements Serializable {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
