package com.ellelor.communication.utils;

/** A firmware image handed to a device's upgrade control; the upgrade itself runs on the device. */
public class FirmWare {
}
