/*
 * Starts a thread that takes values from PC600FileOperation's replay queue, groups them three at a
 * time into one sample and hands each sample to the callback, pacing output against a clock read
 * when play begins. The config reaches the callback before any data. Stop sets the flag and
 * interrupts the thread, so a blocked poll or sleep ends at once; a partly filled sample is then
 * dropped.
 */
package com.fennolor.pc600;

import android.content.Context;

import com.fennolor.filemanage.PC600FileOperation;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays a PC-600 ECG record back at the speed it was recorded: the values the file reader puts in
 * PC600FileOperation's replay queue are handed on three at a time (one sample of the three leads),
 * 26000 bytes of record a second.
 */
public class PC600ECGRePlay {

    private static final int BYTES_PER_SECOND = 26000;
    private static final int VALUES_PER_SAMPLE = 3;

    private final PC600FileOperation.IFileOperateCallBack callBack;
    private volatile boolean stop = false;
    private Thread thread;

    public PC600ECGRePlay(Context context, PC600FileOperation.IFileOperateCallBack callBack) {
        this.callBack = callBack;
    }

    public void Start() {
        thread = new Thread(this::play, "pc600 replay");
        thread.start();
    }

    public void Stop() {
        stop = true;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void play() {
        ECGConfig config = new ECGConfig();
        // 26000 / (4 * 3) = 2166 in integer division, so one sample is due about every 0.46 ms.
        config.sampleRate = BYTES_PER_SECOND / (4 * VALUES_PER_SAMPLE);
        callBack.ECG_ReplayConfig(config);
        int[] sample = new int[VALUES_PER_SAMPLE];
        int filled = 0;
        long samples = 0;
        long start = System.nanoTime();
        try {
            while (!stop) {
                LinkedBlockingQueue<Integer> queue = PC600FileOperation.getReplayQueue();
                // The poll waits at most 100 ms, so the stop flag is rechecked while no data
                // arrives.
                Integer value = queue == null ? null : queue.poll(100, TimeUnit.MILLISECONDS);
                if (value == null) {
                    continue;
                }
                sample[filled++] = value;
                if (filled < VALUES_PER_SAMPLE) {
                    continue;
                }
                filled = 0;
                callBack.ECG_ReplayData(sample[0], sample[1], sample[2]);
                samples++;
                // Nanoseconds until this sample is due; for example, sample 2166 is due 1 s after
                // start. Sleeping only when more than 20 ms ahead lets samples go out in bursts
                // instead of one sleep per sample.
                long ahead = start + samples * 1_000_000_000L / config.sampleRate - System.nanoTime();
                if (ahead > 20_000_000L) {
                    Thread.sleep(ahead / 1_000_000L);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }
}
