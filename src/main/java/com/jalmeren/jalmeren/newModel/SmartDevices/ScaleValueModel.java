/*
 * Gson holder for three values whose JSON keys keep the HS2S prefix, capitalisation and the
 * spelling of HS2SWeigthResult exactly.
 */
package com.jalmeren.jalmeren.newModel.SmartDevices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScaleValueModel  {


    @Expose
    @SerializedName("HS2SIsRightTS")
    private String hS2SIsRightTS;
    @Expose
    @SerializedName("HS2SMeasureTS")
    private String hS2SMeasureTS;
    @Expose
    @SerializedName("HS2SWeigthResult")
    private String hS2SWeigthResult;

    public String getHS2SIsRightTS() {
        return hS2SIsRightTS;
    }

    public void setHS2SIsRightTS(String hS2SIsRightTS) {
        this.hS2SIsRightTS = hS2SIsRightTS;
    }

    public String getHS2SMeasureTS() {
        return hS2SMeasureTS;
    }

    public void setHS2SMeasureTS(String hS2SMeasureTS) {
        this.hS2SMeasureTS = hS2SMeasureTS;
    }

    public String getHS2SWeigthResult() {
        return hS2SWeigthResult;
    }

    public void setHS2SWeigthResult(String hS2SWeigthResult) {
        this.hS2SWeigthResult = hS2SWeigthResult;
    }


}
