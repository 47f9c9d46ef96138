package com.jalmeren.jalmeren.familywize;

/**
 * The enums of the FamilyWize web service client: the SOAP version a PharmacyLookup speaks.
 */
public class WS_Enums {

    public enum SoapProtocolVersion {
        /**
         * Soap11 and Soap12 name SOAP 1.1 and 1.2.
         */
        Default, Soap11, Soap12
    }
}
