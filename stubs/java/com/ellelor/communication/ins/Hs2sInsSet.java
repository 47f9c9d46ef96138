package com.ellelor.communication.ins;

import android.content.Context;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.base.comm.BaseCommCallback;
import com.ellelor.communication.utils.FirmWare;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device maker's HS2S scale instruction set (a device: its wire format is not in this
 * tree). Each command goes out on the link as the product byte 0xA9 and the command's number;
 * the device's answers are not parsed here.
 */
public class Hs2sInsSet {

    private final BaseComm comm;
    private final Map<String, Boolean> upgrading = new ConcurrentHashMap<>();

    public Hs2sInsSet(String type, BaseComm comm, Context context, String id, String mac, BaseCommCallback commCallback, InsCallback callback) {
        this.comm = comm;
    }

    private void send(int command, int... args) {
        byte[] frame = new byte[2 + args.length];
        frame[0] = (byte) 0xA9;
        frame[1] = (byte) command;
        for (int i = 0; i < args.length; i++) {
            frame[2 + i] = (byte) args[i];
        }
        comm.sent.add(frame);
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

    public void identify() {
        send(0xFA);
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

    public void setInfo(List<Byte> info) {
        send(0x30, info.size());
    }

    public void setFirmWare(FirmWare firmWare, List<byte[]> blocks) {
        send(0x31, blocks.size());
    }

    public void startUpdate() {
        send(0x32);
    }

    public void stopUpdate() {
        send(0x33);
    }

    public void setCurrentState(String id, boolean state) {
        upgrading.put(id, state);
    }

    public boolean getCurrentState(String id) {
        return Boolean.TRUE.equals(upgrading.get(id));
    }

    public void queryInformation(DeviceInfoCallback callback) {
        send(0x34);
    }
}
