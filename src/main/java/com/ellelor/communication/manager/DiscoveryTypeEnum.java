package com.ellelor.communication.manager;

/** The device families a scan can look for. */
public enum DiscoveryTypeEnum {
    /**
     * The order fixes each constant's ordinal; code using ordinal or values() depends on it.
     */
    KN550BT, BP3L, PT3SBT, PO3, BG5S, HS2S
}
