package com.jalmeren.jalmeren.retrofit;

/**
 * Request body of POST Nexio/GetiFrameUrl.
 */
public class NexioPaymentRequest {
    private String amount;
    private String currency;
    private String description;
    private Integer oemID;
    private boolean saveCard;
    private boolean authOnly;
    private String userID;
    private String username;
    private String clinicID;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOemID(Integer oemID) {
        this.oemID = oemID;
    }

    public void setSaveCard(boolean saveCard) {
        this.saveCard = saveCard;
    }

    public void setAuthOnly(boolean authOnly) {
        this.authOnly = authOnly;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setClinicID(String clinicID) {
        this.clinicID = clinicID;
    }
}
