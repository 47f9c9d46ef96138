package com.fennolor.base;

import java.util.Vector;

/**
 * An implementation may drop bad leading bytes from the buffer while counting, as Verifier does.
 */
public interface BaseProtocol {

    /** How many complete, valid frames lie at the head of the buffer. */
    int checkIntactCnt(Vector<Byte> buffer);
}
