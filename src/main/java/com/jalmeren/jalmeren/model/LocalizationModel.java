package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both values are raw Strings under the keys list and web; any structure inside them is left for
 * the caller to parse.
 */
public class LocalizationModel {

    @SerializedName("list")
    @Expose
    private String list;
    @SerializedName("web")
    @Expose
    private String web;

    /**
     * 
     * @return The list
     */
    public String getList() {
        return list;
    }

    /**
     * 
     * @param list The list
     */
    public void setList(String list) {
        this.list = list;
    }

    /**
     * 
     * @return The web
     */
    public String getWeb() {
        return web;
    }

    /**
     * 
     * @param web The web
     */
    public void setWeb(String web) {
        this.web = web;
    }

}
