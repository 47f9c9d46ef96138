/*
 * Runs on its own thread, appending each chunk read from the Ireader to the static originalData
 * vector that the parser reads. Reading ends on Stop, a -1 read, or an I/O error or interrupt;
 * only an end not caused by Stop calls OnConnectLose.
 */
package com.fennolor.base;

import java.io.IOException;
import java.util.Vector;

/** Reads the device's bytes into originalData, where the parser takes them from. */
public class Receive extends BaseThread {

    public static Vector<Byte> originalData = new Vector<>();

    private final Ireader reader;
    private final IBaseCallBack callBack;

    public Receive(Ireader reader, IBaseCallBack callBack) {
        this.reader = reader;
        this.callBack = callBack;
        setName("receive thread");
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            while (!stop) {
                synchronized (this) {
                    // Waits while paused; stop is rechecked because Stop also calls Continue,
                    // which wakes a paused loop and lets it end.
                    while (pause && !stop) {
                        wait();
                    }
                }
                int count = reader.read(buffer);
                if (count < 0) {
                    break;
                }
                if (count == 0) {
                    Thread.sleep(10);
                }
                for (int i = 0; i < count; i++) {
                    originalData.add(buffer[i]);
                }
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        if (!stop && callBack != null) {
            callBack.OnConnectLose();
        }
    }
}
