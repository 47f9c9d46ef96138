/*
 * Gson target pairing a code string with two Integer counts, maxAllowed and numberUsed; either
 * count is null when its key is absent.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeCode {

    @SerializedName("employeeCode")
    @Expose
    private String employeeCode;
    @SerializedName("maxAllowed")
    @Expose
    private Integer maxAllowed;
    /**
     * No check ties numberUsed to maxAllowed here; any comparison must null-check both and is left
     * to callers.
     */
    @SerializedName("numberUsed")
    @Expose
    private Integer numberUsed;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public Integer getMaxAllowed() {
        return maxAllowed;
    }

    public void setMaxAllowed(Integer maxAllowed) {
        this.maxAllowed = maxAllowed;
    }

    public Integer getNumberUsed() {
        return numberUsed;
    }

    public void setNumberUsed(Integer numberUsed) {
        this.numberUsed = numberUsed;
    }

}
