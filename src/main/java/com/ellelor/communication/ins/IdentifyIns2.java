/*
 * Adds alternate names over IdentifyIns, each forwarding unchanged to an inherited method. Both
 * setup methods pass the protocol on to initIdentify, which keeps the current protocol when the
 * one given is null.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.protocol.BaseCommProtocol;

/** The base of the instruction sets that get their protocol when they are set up. */
public class IdentifyIns2 extends IdentifyIns {

    protected void initInsSet(InsCallback callback, String mac, String type, BaseComm comm,
                              BaseCommProtocol protocol, Context context) {
        initIdentify(callback, mac, type, comm, protocol, context);
    }

    protected void setIdentifyParams(InsCallback callback, String mac, String type, BaseComm comm,
                                     BaseCommProtocol protocol, Context context) {
        initIdentify(callback, mac, type, comm, protocol, context);
    }

    /**
     * Ends every wait expecting this reply, compared as a byte, so -96 and 160 match.
     */
    protected void cancelTimeout(int reply) {
        stopTimeout(reply);
    }

    /**
     * The answer is deviceType, then 0xFC, then the challenge, so a 16-byte challenge gives 18
     * bytes.
     */
    protected byte[] buildIdentifyResponse(byte[] challenge, String type, byte deviceType) {
        return parseIdpsPart(challenge, type, deviceType);
    }

    protected void handleUnknownData(int command, int status, byte[] data) {
        handleOtherData(command, status, data);
    }
}
