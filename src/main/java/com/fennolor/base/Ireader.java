package com.fennolor.base;

import java.io.IOException;

/** The link the device's bytes are read from (Bluetooth or serial, supplied by the caller). */
public interface Ireader {

    /** Reads what has arrived into buffer: the count read, 0 for nothing yet, -1 once the link is closed. */
    int read(byte[] buffer) throws IOException;
}
