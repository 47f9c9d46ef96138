/*
 * Uses the same keys as EShopLogout, profile_id, uid, rt, gmd and tk, each bound through
 * @SerializedName. All are Strings except rt, which is an Integer here.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EShopProfileUpdate {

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
    public Integer getRt() {
        return rt;
    }

    /**
     * @param rt The rt
     */
    public void setRt(Integer rt) {
        this.rt = rt;
    }

    /**
     * Being an Integer, a non-numeric JSON value under rt makes Gson fail with a
     * JsonSyntaxException, and an absent key leaves it null.
     */
    @SerializedName("rt")
    @Expose
    private Integer rt;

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

    /**
     * Declared after its accessors; position in the class does not affect how Java or Gson find
     * it.
     */
    @SerializedName("tk")
    @Expose
    private String tk;

}
