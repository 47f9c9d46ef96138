package com.fennolor.SpotCheck;

/** Firmware update in place (IAP) of the monitor's processors. */
public class IAP {

    /**
     * MAIN and SUB name which of the monitor's processors is updated.
     */
    public enum MCUType {
        MAIN, SUB
    }
}
