package com.ellelor.communication.utils;

/** The identification block a device reports; its protocol string names the firmware protocol. */
public class IDPS {

    private final String protocolString;

    public IDPS(String protocolString) {
        this.protocolString = protocolString;
    }

    /**
     * Returns the string given to the constructor, null included.
     */
    public String getProtoclString() {
        return protocolString;
    }
}
