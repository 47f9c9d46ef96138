package com.ellelor.communication.ins;

/** Receives the device information queried before a firmware upgrade. */
public interface DeviceInfoCallback {
}
