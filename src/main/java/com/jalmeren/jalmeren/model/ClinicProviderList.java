/*
 * Describes one provider entry with clinicID, oemID, name, npi, imageUrl, providerID and specialty
 * mapped to JSON keys of the same names, plus a local checked flag. Each getter and setter passes
 * its field through unchanged.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClinicProviderList {

    private boolean isChecked;

    @SerializedName("clinicID")
    @Expose
    private String clinicID;

    @SerializedName("oemID")
    @Expose
    private Integer oemID;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("npi")
    @Expose
    private Integer npi;


    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    @SerializedName("providerID")
    @Expose
    private String providerID;

    @SerializedName("specialty")
    @Expose
    private String specialty;

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Named setChecked with getter isChecked, the bean pattern for a boolean property called
     * checked.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Integer getNpi() {
        return npi;
    }

    public void setNpi(Integer npi) {
        this.npi = npi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getOemID() {
        return oemID;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getProviderID() {
        return providerID;
    }

    public void setProviderID(String providerID) {
        this.providerID = providerID;
    }


}
