/*
 * Carries profile_id, uid, rt, gmd and tk, each as a String bound to the JSON key of the same
 * name. Several fields are declared after their accessors, which Java allows; Gson finds them by
 * field regardless of position.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EShopLogout {

    /**
     * Field and key both use an underscore, so the accessor names follow it as getProfile_id and
     * setProfile_id.
     */
    @SerializedName("profile_id")
    @Expose
    private String profile_id;

    @SerializedName("uid")
    @Expose
    private String uid;

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * @return The rt
     */
    public String getRt() {
        return rt;
    }

    /**
     * @param rt The rt
     */
    public void setRt(String rt) {
        this.rt = rt;
    }

    /**
     * A String here, while EShopProfileUpdate declares the same key as an Integer, so the two
     * classes expect different JSON types for it.
     */
    @SerializedName("rt")
    @Expose
    private String rt;

    @SerializedName("gmd")
    @Expose
    private String gmd;
    /**
     *
     * @return
     * The gmd
     */
    public String getGmd() {
        return gmd;
    }

    /**
     *
     * @param gmd
     * The gmd
     */
    public void setGmd(String gmd) {
        this.gmd = gmd;
    }

    /**
     *
     * @return
     * The tk
     */
    public String getTk() {
        return tk;
    }

    /**
     *
     * @param tk
     * The tk
     */
    public void setTk(String tk) {
        this.tk = tk;
    }

    @SerializedName("tk")
    @Expose
    private String tk;

}
