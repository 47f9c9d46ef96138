/*
 * Holds one file ID string in a package-private field, exposed through a getter and a setter.
 */
package com.jalmeren.jalmeren.model;

public class UploadResponseAPI {
    String fileID;

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }
}
