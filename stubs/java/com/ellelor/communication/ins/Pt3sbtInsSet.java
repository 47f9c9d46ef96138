package com.ellelor.communication.ins;

/** Stand-in for the device maker's PT3SBT thermometer instruction set (a device); only its name is used. */
public class Pt3sbtInsSet {
}
