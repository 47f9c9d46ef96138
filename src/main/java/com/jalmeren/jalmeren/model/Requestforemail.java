/*
 * Builds one email-send request through setters only. It holds the sender's user id, the subject,
 * the sender's display name, the body text and the recipient addresses.
 */
package com.jalmeren.jalmeren.model;

import java.util.List;

/**
 * Request body of POST system/SendEmail.
 */
public class Requestforemail {
    private String userID;
    private String subject;
    private String fromDisplayName;
    private String body;
    private List<String> emailList;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list also show in this
     * request. Passing null leaves the recipient field null.
     */
    public void setEmailList(List<String> emailList) {
        this.emailList = emailList;
    }
}
