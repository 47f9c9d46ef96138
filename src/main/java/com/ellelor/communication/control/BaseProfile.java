package com.ellelor.communication.control;

/** Marks the interfaces that hold a device family's action names and JSON keys. */
public interface BaseProfile {
}
