package com.ellelor.communication;

import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.ins.A1InsSet_Bp5;
import com.ellelor.communication.ins.InsCallback;
import com.fennolor.SpotCheck.AnalyseData;
import com.fennolor.SpotCheck.ISpotCheckCallBack;
import com.fennolor.base.Receive;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The README's example: hands recorded device packets to the SDKs' own classes and prints what
 * they parse. A blood-pressure monitor's stored readings go through the BP5 instruction set; a
 * spot-check monitor's byte stream (the file given as argument, else a short recording) goes
 * through the spot-check parser.
 */
public class PacketsExample {

    /**
     * Kept as ints so values above 0x7F need no cast. Each is cut to a byte below.
     */
    private static final int[] SPOT_CHECK_RECORDING = {
            0xAA, 0x55, 0x53, 0x07, 0x01, 0x62, 0x48, 0x00, 0x19, 0x00, 0x63, // SpO2 parameters
            0xAA, 0x55, 0x43, 0x07, 0x01, 0x00, 0x78, 0x50, 0x5D, 0x48, 0xB2, // blood pressure result
            0xAA, 0x55, 0x30, 0x02, 0x02, 0x24};                              // ECG stopped

    public static void main(String[] args) throws Exception {
        BaseComm link = new BaseComm();
        A1InsSet_Bp5 bp5 = new A1InsSet_Bp5(null, link, "user", "A4C138000001", "BP5", new InsCallback() {
            public void onNotify(String mac, String type, String action, String message) {
                System.out.println("BP5 " + action + " " + message);
            }

            public void onNotifyDirect(String mac, String type, String action, String message) {
                onNotify(mac, type, action, message);
            }

            public void registerAction(String action) {
            }
        }, null);
        // Set before the count packet, as in the tests, so the set answers it by asking for the
        // stored readings.
        bp5.getOfflineData = true;
        // Announces two readings, which packet 65 then carries back to back.
        link.deviceSends(64, 0, (byte) 0, (byte) 2);
        link.deviceSends(65, 0, (byte) 0, (byte) 0, (byte) 0x18, (byte) 0x05, (byte) 0x0A, (byte) 0x08, (byte) 0x1E,
                (byte) 40, (byte) 80, (byte) 72, (byte) 0x18, (byte) 0x85, (byte) 0x0B, (byte) 0x13, (byte) 0x05,
                (byte) 52, (byte) 88, (byte) 81);

        byte[] stream;
        if (args.length > 0) {
            stream = Files.readAllBytes(Paths.get(args[0]));
        } else {
            stream = new byte[SPOT_CHECK_RECORDING.length];
            for (int i = 0; i < stream.length; i++) {
                stream[i] = (byte) SPOT_CHECK_RECORDING[i];
            }
        }
        for (byte b : stream) {
            // AnalyseData reads this static queue, so the bytes must be in it before analyse()
            // runs.
            Receive.originalData.add(b);
        }
        // The proxy prints every callback whatever its name, with no override per method. It
        // returns null, which suits only void methods; a primitive return type would throw.
        ISpotCheckCallBack printer = (ISpotCheckCallBack) Proxy.newProxyInstance(PacketsExample.class.getClassLoader(),
                new Class<?>[]{ISpotCheckCallBack.class}, (proxy, method, a) -> {
                    System.out.println("SpotCheck " + method.getName() + " " + Arrays.toString(a));
                    return null;
                });
        new AnalyseData(printer).analyse();
    }
}
