package com.ellelor.communication.ins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellelor.communication.base.ble.BleComm;
import com.ellelor.communication.base.comm.BaseComm;
import com.ellelor.communication.control.Hs2Control;
import com.ellelor.communication.control.Hs2sControl;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Packets a device would send, handed in on the stand-in link, and the readings reported. */
public class InstructionSetsTest {

    /**
     * The same device address is used in every test.
     */
    private static final String MAC = "A4C138000001";

    /** Records every notification as "action json". */
    static class Notes implements InsCallback {
        /**
         * A copy-on-write list lets reports be added from another thread while the test iterates
         * over it.
         */
        final List<String> all = new CopyOnWriteArrayList<>();

        @Override
        public void onNotify(String mac, String type, String action, String message) {
            all.add(action + " " + message);
        }

        @Override
        public void onNotifyDirect(String mac, String type, String action, String message) {
            // Direct reports are stored the same way, so tests need not tell the two paths apart.
            onNotify(mac, type, action, message);
        }

        /**
         * Registration does nothing; each action is recorded whether or not it was registered.
         */
        @Override
        public void registerAction(String action) {
        }

        /**
         * Scans from the newest entry backwards, so a repeated action returns its latest JSON. The
         * space after the name keeps one action from matching a longer name that starts with it.
         * For example, "online_result_bp {...}" minus the name and the space leaves the JSON text.
         * An action that never appears fails the test and lists every report.
         */
        JSONObject last(String action) throws Exception {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).startsWith(action + " ")) {
                    return new JSONObject(all.get(i).substring(action.length() + 1));
                }
            }
            throw new AssertionError(action + " not reported: " + all);
        }

        /**
         * Uses the same name-plus-space match as last, in any position.
         */
        boolean has(String action) {
            for (String n : all) {
                if (n.startsWith(action + " ")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Lets bytes be written as ints from 0 to 255. The cast keeps the low eight bits, so 0xA1
     * becomes the byte -95.
     */
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            out[i] = (byte) v[i];
        }
        return out;
    }

    @Test
    public void bp5MeasurementAndStoredReadings() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        A1InsSet_Bp5 bp5 = new A1InsSet_Bp5(null, link, "user", MAC, "BP5", notes, null);

        bp5.startMeasure();
        link.deviceSends(62, 0, b(0x08, 0x00));
        // The results below show the first byte added to the second: 40 + 80 gives sys 120 with
        // dia 80.
        link.deviceSends(54, 0, b(40, 80, 72, 0, 0));
        assertEquals(150, notes.last("online_pressure_bp").getInt("pressure"));
        JSONObject result = notes.last("online_result_bp");
        assertEquals(120, result.getInt("sys"));
        assertEquals(80, result.getInt("dia"));
        assertEquals(72, result.getInt("heartRate"));
        // dataID is checked only for its 32-character length.
        assertEquals(32, result.getString("dataID").length());
        // Both device packets were acknowledged.
        assertEquals(2, link.acks.size());

        // The flag is set by hand here, not through a request.
        bp5.getOfflineData = true;
        link.deviceSends(64, 0, b(0, 1));
        // The reply to the count packet is checked byte for byte: 0xA1, then 65, then three more
        // bytes.
        assertArrayEquals(b(0xA1, 65, 1, 0, 0), link.sent.get(link.sent.size() - 1));
        // 2024-05-10 08:30, arrhythmia (bit 7 of the year), 40 above 80, pulse 72
        link.deviceSends(65, 0, b(0, 0, 0x98, 0x05, 0x0A, 0x08, 0x1E, 40, 80, 72));
        // The year byte 0x98 has bit 7 set, which gives arrhythmia true, and 0x98 & 0x7F = 0x18 =
        // 24 gives 2024.
        JSONObject stored = notes.last("historicaldata_bp").getJSONArray("data").getJSONObject(0);
        assertEquals("2024-05-10 08:30:00", stored.getString("time"));
        assertEquals(120, stored.getInt("sys"));
        assertTrue(stored.getBoolean("arrhythmia"));
    }

    @Test
    public void bp7sStoredReadingWithAnglesAndHand() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        A1InsSet_Bp7s bp7s = new A1InsSet_Bp7s(null, link, "user", MAC, "BP7S", notes, null);
        bp7s.getOfflineData = true;
        // 2005-03-04 (right hand in the day's top bits) 09:15, 45 above 85, pulse 66, angles -5 and 12
        link.deviceSends(0x46, 0, b(0, 0, 0x05, 0x03, 0x44, 9, 15, 45, 85, 66, 0x85, 12));
        // Day byte 0x44 gives day 4 and hand 1. Angle byte 0x85 reads as -5, a sign bit over
        // magnitude 5. 45 + 85 gives sys 130.
        JSONObject stored = notes.last("historicaldata_bp").getJSONArray("data").getJSONObject(0);
        assertEquals("2005-03-04 09:15:00", stored.getString("time"));
        assertEquals(130, stored.getInt("sys"));
        assertEquals(-5, stored.getInt("startAngle"));
        assertEquals(12, stored.getInt("measureAngleChange"));
        assertEquals(1, stored.getInt("chooseHand"));
    }

    @Test
    public void abiCuffResult() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        // The protocol object is built on the same link.
        new AbiInsSet(null, link, new com.ellelor.communication.base.protocol.BtCommProtocol(link, null), "u", MAC, "ABI",
                "abi_unknown", notes, null);
        link.deviceSends(54, 0, b(50, 70, 64, 0, 0));
        // The total of one report shows that this second command-54 packet added nothing.
        link.deviceSends(54, 0, b(1, 1, 1, 0, 0));
        JSONObject result = notes.last("online_result_bp");
        assertEquals(120, result.getInt("high_pressure"));
        assertEquals(70, result.getInt("low_pressure"));
        assertEquals(64, result.getInt("pulse"));
        assertEquals("a repeated report is ignored", 1, notes.all.size());
    }

    @Test
    public void ecg3ElectrodeStatusAndOnlineData() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        new ECG3InsSet("ECG3", link, null, MAC, "user", null, notes);
        // Status 2 is reported with a fixed description, and the packet is answered with 0xAB
        // followed by its command, 0xA5.
        link.deviceSends(0xA5, 0, b(2));
        assertEquals("Electrode Loss Recovery.", notes.last("action_electrode_status").getString("description"));
        assertArrayEquals(b(0xAB, 0xA5), link.sent.get(0));

        // Bytes 0xF6, 0xFF read little-endian as a signed 16-bit value give 0xFFF6 = -10, the
        // second sample.
        link.deviceSends(0xA3, 0, b(10, 0, 0xF6, 0xFF, 0, 1, 0, 0, 0, 0, 0, 0));
        assertEquals(-10, notes.last("action_sync_online_data").getJSONArray("data").getInt(1));
        // The same command with 2 as its second argument and three bytes is reported as a length
        // error.
        link.deviceSends(0xA3, 2, b(1, 2, 3));
        assertEquals("data length error", notes.last("action_error").getString("description"));
    }

    @Test
    public void ecg3StartStopAndBatterySendTheirCommands() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        ECG3InsSet ecg = new ECG3InsSet("ECG3", link, null, MAC, "user", null, notes);
        // Each call sends one two-byte command, 0xAB and then its code: 0xA2 start, 0xA4 stop,
        // 0xA6 battery. sent therefore grows by one per call.
        ecg.startMeasure();
        assertArrayEquals(b(0xAB, 0xA2), link.sent.get(0));
        // An empty 0xA2 packet from the device confirms the start.
        link.deviceSends(0xA2, 0, b());
        assertTrue(notes.has("action_start_online_measurement"));
        ecg.stopMeasure();
        assertArrayEquals(b(0xAB, 0xA4), link.sent.get(1));
        ecg.getBattery();
        assertArrayEquals(b(0xAB, 0xA6), link.sent.get(2));
        link.deviceSends(0xA6, 0, b(80));
        assertEquals(80, notes.last("action_get_battery").getInt("battery"));
    }

    @Test
    public void bg1sGlucoseResultIsAcknowledged() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        new Bg1sInsSet("id", link, null, MAC, "BG1S", null, notes);
        // Result bytes 0x00, 0x78 read big-endian as 120. The acknowledgement repeats the command,
        // 165 = 0xA5, after 0xA2.
        link.deviceSends(165, 0, b(1, 0x00, 0x78));
        JSONObject result = notes.last("action_measure_result");
        assertEquals(1, result.getInt("measure_mode"));
        assertEquals(120, result.getInt("measure_result"));
        assertArrayEquals(b(0xA2, 0xA5, 0, 0), link.sent.get(0));
    }

    @Test
    public void po1OximeterReadingAndDroppedInvalidOne() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        new Po1Prot("PO1", null, link, MAC, "uu", "PO1", null, notes);
        // SpO2 byte 100 is reported as 99, pulse-force byte 37 as 3.7, and PI byte 25 reads as 2
        // through getInt; the next test reads the PI as a double.
        link.deviceSends(0xE0, 9, b(100, 72, 37, 25, 1, 2, 3, 4, 5));
        JSONObject reading = notes.last("action_bo_measurement");
        assertEquals(99, reading.getInt("po1_blood_oxygen"));
        assertEquals(3.7, reading.getDouble("po1_pulse_force"), 1e-6);
        assertEquals(2, reading.getInt("po1_pi"));
        // 0x7F in the SpO2 place produces no report, so the count stays at one.
        link.deviceSends(0xE0, 9, b(0x7F, 72, 37, 25, 1, 2, 3, 4, 5));
        assertEquals(1, notes.all.size());
    }

    @Test
    public void po1PerfusionIndexKeepsItsTenths() throws Exception {
        BaseComm link = new BaseComm();
        Notes notes = new Notes();
        new Po1Prot("PO1", null, link, MAC, "uu", "PO1", null, notes);
        link.deviceSends(0xE0, 9, b(97, 72, 37, 37, 1, 2, 3, 4, 5));
        assertEquals(3.7, notes.last("action_bo_measurement").getDouble("po1_pi"), 1e-6);
    }

    @Test
    public void timeoutsOnlyForCommandsLeftUnanswered() throws Exception {
        BaseComm link = new BaseComm();
        Notes bg1s = new Notes();
        // Both instruction sets share one link. The meter's status request is answered with
        // command 160, and the oximeter's identify() gets no reply.
        Bg1sInsSet meter = new Bg1sInsSet("id", link, null, MAC, "BG1S", null, bg1s);
        Notes po1 = new Notes();
        new Po1Prot("PO1", null, link, MAC, "uu", "PO1", null, po1).identify();
        meter.getDeviceStatus();
        link.deviceSends(160, 0, b(80, 1, 2));
        // The sleep must outlast the command timeout, so that only the unanswered identify() has
        // time to report ACTION_COMMUNICATION_TIMEOUT.
        Thread.sleep(4400);
        assertEquals(80, bg1s.last("action_get_device_info").getInt("battery"));
        assertFalse("an answered command does not time out: " + bg1s.all, bg1s.has(IdentifyIns.ACTION_COMMUNICATION_TIMEOUT));
        assertEquals("identify() timeout", po1.last(IdentifyIns.ACTION_COMMUNICATION_TIMEOUT).getString("description"));
    }

    @Test
    public void gattOximeterThermometerAndScale() throws Exception {
        BleComm link = new BleComm();
        Notes notes = new Notes();
        // The BleComm serves as both link arguments.
        PoInsSet oximeter = new PoInsSet(null, link, link, "PO3", MAC, "PO3", notes, null);
        oximeter.getSpotCheck();
        // flags 0, SpO2 SFLOAT 98, pulse SFLOAT 725e-1
        link.deviceSendsUuid("00002a5e-0000-1000-8000-00805f9b34fb", b(0x00, 98, 0x00, 0xD5, 0xF2));
        // SFLOAT 0xF2D5 has exponent nibble 0xF = -1 and mantissa 0x2D5 = 725, giving 72.5; 0x0062
        // gives 98.
        JSONObject spot = notes.last("spot_check_cpo");
        assertEquals(98.0, spot.getDouble("cpo_spo2_data"), 1e-6);
        assertEquals(72.5, spot.getDouble("cpo_pr_data"), 1e-6);
        oximeter.destroy();

        NT13BInsSet thermometer = new NT13BInsSet(null, link, link, "NT13B", MAC, "NT13B", notes, null);
        thermometer.getMeasurement();
        assertTrue(notes.has("action_enable_measurement_success"));
        // flags 0 (Celsius), FLOAT 365e-1
        link.deviceSendsUuid("00002a1c-0000-1000-8000-00805f9b34fb", b(0x00, 0x6D, 0x01, 0x00, 0xFF));
        // FLOAT 0xFF00016D has exponent byte 0xFF = -1 and mantissa 0x00016D = 365, giving 36.5.
        assertEquals(36.5, notes.last("action_measurement_result").getDouble("result"), 1e-9);
        thermometer.destroy();

        BsInsSet scale = new BsInsSet(null, link, link, "CBS", MAC, "user", notes, null);
        scale.getMeasurement();
        // flags 0x0400 (weight follows), body fat 215, weight 7200
        link.deviceSendsUuid("00002a9c-0000-1000-8000-00805f9b34fb", b(0x00, 0x04, 0xD7, 0x00, 0x20, 0x1C));
        JSONObject body = notes.last("com.msg.cbs.measurement");
        // Little-endian fields: 0xD7 0x00 = 215 and 0x20 0x1C = 0x1C20 = 7200, reported as these
        // raw values.
        assertEquals(215, body.getInt("cbs_body_fat_percentage"));
        assertEquals(7200, body.getInt("cbs_weight_kilograms"));
    }

    @Test
    public void scaleControlsRefuseBadCalls() throws Exception {
        Notes notes = new Notes();
        Hs2Control hs2 = new Hs2Control("HS2", null, new BleComm(), "hs2", MAC, null, notes);
        // A call after destroy reports error_hs number 101 instead of sending.
        hs2.destroy();
        hs2.getBattery();
        assertEquals(101, notes.last("error_hs").getInt("error_num"));

        BleComm link = new BleComm();
        Hs2sControl hs2s = new Hs2sControl(null, link, "HS2S", "hs2s", MAC, notes, null);
        // This argument is refused with error 1 before anything reaches the link.
        hs2s.getOfflineData("short");
        assertEquals(1, notes.last("action_error").getInt("error_num"));
        assertTrue(link.sent.isEmpty());
    }

    @Test
    public void scaleCommandsRunOneAtATime() {
        BleComm link = new BleComm();
        Hs2sControl hs2s = new Hs2sControl(null, link, "HS2S", "queue", MAC, new Notes(), null);
        hs2s.getBattery();
        // The second command waits behind the first, so only one send happens.
        hs2s.setUnit(1);
        assertEquals(1, link.sent.size());
        // Marking the battery reply as answered in the cache under this control's "queue" key
        // releases the waiting command.
        com.ellelor.communication.manager.iHealthDevicesManager.getInstance().commandCacheControlMap.get("queue")
                .commandReply("battery_hs");
        assertEquals(2, link.sent.size());
    }
}
