package com.fennolor.base;

import java.io.IOException;

/** The link commands are written to (Bluetooth or serial, supplied by the caller). */
public interface Isender {

    /**
     * An IOException from the link is passed on to the caller.
     */
    void send(byte[] data) throws IOException;
}
