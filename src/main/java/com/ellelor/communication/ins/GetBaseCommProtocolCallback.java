/*
 * Supplies a BaseCommProtocol on demand to whoever holds this callback.
 */
package com.ellelor.communication.ins;

import com.ellelor.communication.base.protocol.BaseCommProtocol;

public interface GetBaseCommProtocolCallback {

    BaseCommProtocol getBaseCommProtocol();
}
