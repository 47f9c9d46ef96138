/*
 * Puts ECG samples into the static vectors that the PC600 and PC700 recording code reads. It saves
 * them to a file in a temporary folder for about 1.3 seconds, then replays the file and compares
 * what the callbacks receive with the samples. Each test waits on a latch that its replay callback
 * counts down. await gives up after five seconds without failing, so a stalled replay shows up as
 * the later assertions failing.
 */
package com.fennolor;

import static org.junit.Assert.assertEquals;

import com.fennolor.filemanage.PC600FileOperation;
import com.fennolor.filemanage.PC700FileOperation;
import com.fennolor.pc600.ECGConfig;
import com.fennolor.pc600.PC600ECGThread;
import com.fennolor.pc700.ECG12Config;
import com.fennolor.pc700.PC700ECG12Thread;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** ECG records saved while the device sends samples, then played back from the file. */
public class RecordReplayTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void pc600RecordPlaysBackWithItsSettings() throws Exception {
        List<Integer> played = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // time[1] receives the replay length reported by ECG_ReplayTime. Using an array lets the
        // anonymous callback write to it.
        int[] time = new int[2];
        PC600FileOperation files = new PC600FileOperation(new PC600FileOperation.IFileOperateCallBack() {
            public void ECG_SaveException(String message) { }
            public void ECG_ReplayTime(int seconds, int length) { time[0] = seconds; time[1] = length; }
            public void ECG_ReplayException(String message) { }
            public void ECG_ReplayData(int lead1, int lead2, int lead3) {
                played.add(lead1); played.add(lead2); played.add(lead3);
                // Replay delivers three values per call, so 100 calls make up the 300 expected
                // values and release the latch.
                if (played.size() == 300) done.countDown();
            }
            public void ECG_ReplayConfig(ECGConfig config) { }
            public void ECG_HeartRateReplay(int rate) { }
        });
        int[] samples = new int[300];
        for (int i = 0; i < samples.length; i++) {
            // Values cycle through 2048, 2148 and so on up to 2648. Sample 5 is 2548 − 70000 =
            // −67452, and the round trip must return it unchanged.
            samples[i] = 2048 + (i % 7) * 100 - (i == 5 ? 70000 : 0);
        }
        // The samples are queued on the shared static vector before saving starts, so saving finds
        // them.
        PC600ECGThread.getEcgVector().add(samples);
        LinkedHashMap<String, String> info = new LinkedHashMap<>();
        files.setIniFileInfo(info, "1.0", "version", "patient", "Ann");
        // The record section is saved with the file, and its patient entry is read back after
        // stopSave.
        files.setIniFileSection("record", info);
        String folder = dir.getRoot().getPath();
        files.startSave("ann", folder);
        // The sleep gives saving time to write the queued block before stopSave.
        Thread.sleep(1300);
        files.stopSave();
        // For these 300 samples, both the saved file size and the replay length reported later
        // must be 1200.
        assertEquals(1200, new File(folder, "ann.ECG").length());
        assertEquals("Ann", files.readIniFile("ann", folder, "record").get("patient"));

        files.startReplay(null, "ann", folder);
        done.await(5, TimeUnit.SECONDS);
        files.close();
        assertEquals(1200, time[1]);
        for (int i = 0; i < samples.length; i++) {
            // Values arrive in sample order, so played[i] must equal samples[i] for every i.
            assertEquals(samples[i], (int) played.get(i));
        }
    }

    @Test
    public void pc700RecordPlaysBackAsTwelveLeads() throws Exception {
        List<int[]> blocks = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        PC700FileOperation files = new PC700FileOperation(new PC700FileOperation.IFileOperateCallBack() {
            public void ECG12_HeartRateReplay(int rate) { }
            public void ECG12_ReplayConfig(ECG12Config config) { }
            public void ECG12_ReplayData(ECG12Config.ECG12Data[] leads, int time) {
                // From each block, this keeps the first value of leads 0 to 3 and the last value
                // (index 49) of lead 11. The 8 recorded channels come back as 12 leads.
                blocks.add(new int[]{leads[0].buf[0], leads[1].buf[0], leads[2].buf[0], leads[3].buf[0], leads[11].buf[49]});
                done.countDown();
            }
            public void ECG12_ReplayException(String error) { }
            public void ECG12_SaveException(String error) { }
            public void ECG12_ReplayTime(int seconds, int length) { }
        });
        // There are 50 samples of 8 channels, interleaved by sample. Channel c of sample s sits at
        // s * 8 + c and holds 1000 + c * 10 + s.
        int[] samples = new int[50 * 8];
        for (int s = 0; s < 50; s++) {
            for (int lead = 0; lead < 8; lead++) {
                samples[s * 8 + lead] = 1000 + lead * 10 + s;
            }
        }
        PC700ECG12Thread.mEcgVec.add(samples);
        String folder = dir.getRoot().getPath();
        files.startSave("bob", folder);
        Thread.sleep(1300);
        files.stopSave();

        files.startReplay(null, "bob", folder);
        done.await(5, TimeUnit.SECONDS);
        files.close();
        // I = 1000, II = 1010: III = 10, aVR = -1005; V6 of the last sample = 1070 + 49
        assertEquals("[1000, 1010, 10, -1005, 1119]", java.util.Arrays.toString(blocks.get(0)));
    }
}
