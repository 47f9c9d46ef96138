package com.fennolor.base;

/**
 * All implementations read the one static Receive.originalData buffer.
 */
public interface Ianalyse {

    /** Parses the complete frames at the head of Receive.originalData. */
    void analyse() throws Exception;
}
