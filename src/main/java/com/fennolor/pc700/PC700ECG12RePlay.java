package com.fennolor.pc700;

import android.content.Context;

import com.fennolor.filemanage.PC700FileOperation;
import com.fennolor.pc700.ECG12Config.ECG12Data;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a PC-700 12-lead ECG record back at the speed it was recorded. A record sample is the
 * eight measured leads I, II, V1..V6 (500 samples, 16000 bytes a second); the other four are
 * derived (III = II - I, aVR = -(I + II) / 2, aVL = I - II / 2, aVF = II - I / 2). The twelve
 * leads, in the order I, II, III, aVR, aVL, aVF, V1..V6, are handed on a tenth of a second at a
 * time with the record's time in whole seconds.
 */
public class PC700ECG12RePlay {

    private static final int MEASURED = 8;
    /**
     * 50 samples at 500 a second make the tenth of a second each callback carries.
     */
    private static final int BLOCK = 50;

    private final PC700FileOperation.IFileOperateCallBack callBack;
    private volatile boolean stop = false;
    private Thread thread;

    public PC700ECG12RePlay(Context context, PC700FileOperation.IFileOperateCallBack callBack) {
        this.callBack = callBack;
    }

    public void Start() {
        thread = new Thread(this::play, "pc700 replay");
        thread.start();
    }

    public void Stop() {
        stop = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static ECG12Data[] newBlock() {
        ECG12Data[] block = new ECG12Data[12];
        for (int i = 0; i < 12; i++) {
            block[i] = new ECG12Data();
            block[i].buf = new int[BLOCK];
        }
        return block;
    }

    private void play() {
        ECG12Config config = new ECG12Config();
        callBack.ECG12_ReplayConfig(config);
        int[] sample = new int[MEASURED];
        int filled = 0;
        int inBlock = 0;
        long samples = 0;
        ECG12Data[] block = newBlock();
        long start = System.nanoTime();
        try {
            while (!stop) {
                LinkedBlockingQueue<Integer> queue = PC700FileOperation.getReplayQueue();
                Integer value = queue == null ? null : queue.poll(100, TimeUnit.MILLISECONDS);
                if (value == null) {
                    continue;
                }
                sample[filled++] = value;
                if (filled < MEASURED) {
                    continue;
                }
                filled = 0;
                int lead1 = sample[0];
                int lead2 = sample[1];
                // Integer division truncates. For example, I = 1 and II = 2 give III 1, aVR -3/2 =
                // -1, aVL 1 - 1 = 0 and aVF 2 - 0 = 2.
                int[] leads = {lead1, lead2, lead2 - lead1, -(lead1 + lead2) / 2, lead1 - lead2 / 2, lead2 - lead1 / 2,
                        sample[2], sample[3], sample[4], sample[5], sample[6], sample[7]};
                for (int i = 0; i < 12; i++) {
                    block[i].buf[inBlock] = leads[i];
                }
                samples++;
                // A Stop leaves a block of fewer than 50 samples undelivered.
                if (++inBlock < BLOCK) {
                    continue;
                }
                // The second that holds the block's last sample. For example, the block ending at
                // sample 550 gives 549 / 500 = 1.
                callBack.ECG12_ReplayData(block, (int) ((samples - 1) / config.sampleRate));
                // A fresh block each time, so the arrays already handed on are never written
                // again.
                block = newBlock();
                inBlock = 0;
                // Paced once per block. Time lost waiting for data is made up by not sleeping
                // until the schedule is met again.
                long ahead = start + samples * 1_000_000_000L / config.sampleRate - System.nanoTime();
                if (ahead > 0) {
                    Thread.sleep(ahead / 1_000_000L);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
