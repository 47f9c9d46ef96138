/*
 * One shared instance keeps cuff MACs in three sets that are never emptied, so marks outlast a
 * measurement; both wait checks ignore their argument and are true once every added cuff is
 * marked, or when none was added.
 */
package com.ellelor.communication.privatecontrol;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.base.protocol.BaseCommProtocol;
import com.ellelor.communication.ins.AbiInsSet;
import com.ellelor.communication.ins.InsCallback;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device maker's two-cuff (arm and ankle) blood-pressure coordinator (a device):
 * it opens an instruction set per cuff, and tells a cuff to go on once every connected cuff has
 * zeroed, or reached pressure.
 */
public class AbiControlSubManager {

    private static final AbiControlSubManager INSTANCE = new AbiControlSubManager();

    private final Set<String> cuffs = ConcurrentHashMap.newKeySet();
    private final Set<String> zeroed = ConcurrentHashMap.newKeySet();
    private final Set<String> pressured = ConcurrentHashMap.newKeySet();

    public static AbiControlSubManager getInstance() {
        return INSTANCE;
    }

    private void create(Context context, BaseComm comm, BaseCommProtocol protocol, String user, String mac, String type,
                        String position, InsCallback callback, BaseCommCallback commCallback) {
        new AbiInsSet(context, comm, protocol, user, mac, type, position, callback, commCallback).identify();
    }

    public void createControlUp(Context context, BaseComm comm, BaseCommProtocol protocol, String user, String mac,
                                String type, String position, InsCallback callback, BaseCommCallback commCallback) {
        create(context, comm, protocol, user, mac, type, position, callback, commCallback);
    }

    public void createControlDown(Context context, BaseComm comm, BaseCommProtocol protocol, String user, String mac,
                                  String type, String position, InsCallback callback, BaseCommCallback commCallback) {
        create(context, comm, protocol, user, mac, type, position, callback, commCallback);
    }

    public void createControlUnkonwn(Context context, BaseComm comm, BaseCommProtocol protocol, String user, String mac,
                                     String type, String position, InsCallback callback, BaseCommCallback commCallback) {
        create(context, comm, protocol, user, mac, type, position, callback, commCallback);
    }

    public void addAbiControlSubUp(String mac) {
        cuffs.add(mac);
    }

    public void addAbiControlSubDown(String mac) {
        cuffs.add(mac);
    }

    public void setZore(String mac) {
        zeroed.add(mac);
    }

    public boolean notNeedWaitZore(String mac) {
        return zeroed.containsAll(cuffs);
    }

    public void setPressure(String mac) {
        pressured.add(mac);
    }

    public boolean notNneedWaitPressure(String mac) {
        return pressured.containsAll(cuffs);
    }
}
