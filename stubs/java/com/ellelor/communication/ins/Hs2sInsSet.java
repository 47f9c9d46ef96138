/*
 * Each call only adds a frame to the link's sent list: 0xA9, the command number, then any
 * arguments each cut to a byte, so a weight of 70.9 goes out as 70; no id string is sent and no
 * reply is read.
 */
package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;

/** Stand-in for the device maker's HS2S scale instruction set (a device, see ScaleInsSet). */
public class Hs2sInsSet extends ScaleInsSet {

    public Hs2sInsSet(String type, BaseComm comm, Context context, String id, String mac, BaseCommCallback commCallback, InsCallback callback) {
        super(comm, 0xA9);
    }

    public void getDeviceInfo() {
        send(1);
    }

    public void getBattery() {
        send(2);
    }

    public void setUnit(int unit) {
        send(3, unit);
    }

    public void restoreFactorySettings() {
        send(4);
    }

    public void getUserInfo() {
        send(5);
    }

    public void createOrUpdateUserInfo(String id, float weight, int age, int gender, int height, int bodyBuilding, int impedance) {
        send(6, (int) weight, age, gender, height, bodyBuilding, impedance);
    }

    public void deleteUserInfo(String id) {
        send(7);
    }

    public void specifyTouristUsers() {
        send(8);
    }

    public void specifyOnlineUsers(String id, float weight, int age, int gender, int height, int bodyBuilding, int impedance) {
        send(9, (int) weight, age, gender, height, bodyBuilding, impedance);
    }

    public void getOfflineDataCount(String... ids) {
        send(10, ids.length);
    }

    public void getOfflineData(String id) {
        send(11);
    }

    public void deleteOfflineData(String id) {
        send(12);
    }

    public void getAnonymousDataCount() {
        send(13);
    }

    public void getAnonymousData() {
        send(14);
    }

    public void deleteAnonymousData() {
        send(15);
    }
}
