/*
 * Three no-argument lifecycle calls that each device control implements.
 */
package com.ellelor.communication.control;

public interface DeviceControl {

    void init();

    void disconnect();

    void destroy();
}
