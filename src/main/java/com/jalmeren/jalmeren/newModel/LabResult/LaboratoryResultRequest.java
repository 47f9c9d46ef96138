/*
 * Request holder for a page of laboratory results, carrying page number, page size, clinic id and
 * patient id under JSON keys of the same names.
 */
package com.jalmeren.jalmeren.newModel.LabResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LaboratoryResultRequest {


    /**
     * Both paging fields are boxed Integers, so an unset value stays null rather than 0 and Gson
     * leaves it out by default; nothing here sets a default or fixes whether pages count from 0 or
     * 1.
     */
    @Expose
    @SerializedName("pageNumber")
    private Integer pageNumber;
    @Expose
    @SerializedName("pageSize")
    private Integer pageSize;
    @Expose
    @SerializedName("clinicID")
    private String clinicID;
    @Expose
    @SerializedName("patientID")
    private String patientID;

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getClinicID() {
        return clinicID;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }

    public String getPatientID() {
        return patientID;
    }

    public void setPatientID(String patientID) {
        this.patientID = patientID;
    }
}
