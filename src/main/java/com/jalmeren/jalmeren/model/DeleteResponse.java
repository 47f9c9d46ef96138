/*
 * Holds user, assessment, protocol and node identifiers bound to JSON keys of the same names. The
 * user ID is text and the other three are Integer wrappers, so any of them reads as null when its
 * key is missing.
 */
package com.jalmeren.jalmeren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteResponse {

    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("assessmentID")
    @Expose
    private Integer assessmentID;

    /**
     * Null when absent; unboxing it into an int throws NullPointerException.
     */
    @SerializedName("protocolID")
    @Expose
    private Integer protocolID;

    @SerializedName("nodeID")
    @Expose
    private Integer nodeID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public Integer getNodeID() {
        return nodeID;
    }

    public void setNodeID(Integer nodeID) {
        this.nodeID = nodeID;
    }

    /**
     * 
     * @return The assessmentID
     */
    public Integer getAssessmentID() {
        return assessmentID;
    }

    /**
     * 
     * @param assessmentID The assessmentID
     */
    public void setAssessmentID(Integer assessmentID) {
        this.assessmentID = assessmentID;
    }

    public Integer getProtocolID() {
        return protocolID;
    }

    public void setProtocolID(Integer protocolID) {
        this.protocolID = protocolID;
    }
}
