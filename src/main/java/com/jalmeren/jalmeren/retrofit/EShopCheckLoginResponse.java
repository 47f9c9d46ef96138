/*
 * Gson target for a reply of four values: a nested Rs object under rs, an Integer under sta, and
 * the strings tk and debug; each stays null when its key is missing.
 */
package com.jalmeren.jalmeren.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EShopCheckLoginResponse {

    @SerializedName("rs")
    @Expose
    private Rs rs;
    /**
     * Boxed, so compare it with equals or check for null before unboxing.
     */
    @SerializedName("sta")
    @Expose
    private Integer sta;
    @SerializedName("tk")
    @Expose
    private String tk;
    @SerializedName("debug")
    @Expose
    private String debug;

    public Rs getRs() {
        return rs;
    }

    public void setRs(Rs rs) {
        this.rs = rs;
    }

    public Integer getSta() {
        return sta;
    }

    public void setSta(Integer sta) {
        this.sta = sta;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

}
