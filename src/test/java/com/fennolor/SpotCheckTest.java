/*
 * Checks the spot-check parser against byte frames pushed into the shared static Receive buffer,
 * and checks the command sender against the exact bytes it emits. A dynamic proxy implements the
 * callback interface and records each call as its method name followed by its arguments.
 */
package com.fennolor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.fennolor.SpotCheck.AnalyseData;
import com.fennolor.SpotCheck.ISpotCheckCallBack;
import com.fennolor.SpotCheck.SpotSendCMDThread;
import com.fennolor.base.Receive;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The spot-check monitor's frames as the device sends them, and the commands sent to it. */
public class SpotCheckTest {

    private final List<String> calls = new ArrayList<>();
    private final ISpotCheckCallBack callBack = (ISpotCheckCallBack) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ISpotCheckCallBack.class},
            (proxy, method, args) -> {
                calls.add(method.getName() + Arrays.toString(args));
                return null;
            });

    private static void deviceSends(int... frame) {
        for (int v : frame) {
            // Each int is cut to its low byte, so frames can be written as plain values up to 0xFF
            // without casts.
            Receive.originalData.add((byte) v);
        }
    }

    @Test
    public void framesParseAndBadOnesAreSkipped() throws Exception {
        // The buffer is static and shared, so it is emptied first to keep bytes from other tests
        // out.
        Receive.originalData.clear();
        deviceSends(0x00, 0x13);                                            // line noise
        deviceSends(0xAA, 0x55, 0x53, 0x07, 0x01, 0x62, 0x48, 0x00, 0x19, 0x00, 0xFF); // bad CRC
        deviceSends(0xAA, 0x55, 0x72, 0x05, 0x01, 0x10, 0x00, 0x00, 0x82);      // temperature frame, reading not valid
        deviceSends(0xAA, 0x55, 0x53, 0x07, 0x01, 0x62, 0x48, 0x00, 0x19, 0x00, 0x63); // SpO2 98, pulse 72, PI 2.5
        new AnalyseData(callBack).analyse();
        // The noise, the frame with the bad check byte and the invalid temperature reading must
        // produce no call at all. The next assertion requires analyse to consume every byte,
        // including the rejected ones.
        assertEquals(Arrays.asList("OnGetSpO2Param[98, 72, 2.5, true, 0]"), calls);
        assertEquals(0, Receive.originalData.size());
    }

    @Test
    public void startMeasureCommandCarriesItsCrc() {
        List<byte[]> sent = new ArrayList<>();
        // The constructor registers sent::add as the output, and the static Send calls then
        // deliver their bytes to it in call order.
        new SpotSendCMDThread(sent::add);
        SpotSendCMDThread.SendStartMeasure();
        SpotSendCMDThread.SendStopECG();
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x40, 0x02, 0x01, 0x29}, sent.get(0));
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x55, 0x30, 0x02, 0x02, 0x24}, sent.get(1));
    }
}
