/*
 * Builds fixed-length command frames for a device link, puts a table-driven CRC-8 in each frame's
 * last byte and writes the frame through one static Isender. Each static helper sends one template
 * frame, and some first patch a parameter byte. The thread's run loop sends a pair of battery
 * queries every two seconds while a shared measure state holds a set value. Every constructor
 * replaces the static sender, so all helpers use the link of the thread built last; when that
 * thread ends it clears the link and later sends are skipped. SendCommand and the setters change
 * the template arrays in place, so a frame's bytes can depend on the call before it.
 */
package com.fennolor.SpotCheck;

import android.util.Log;

import com.fennolor.base.BaseThread;
import com.fennolor.base.IBaseCallBack;
import com.fennolor.base.Isender;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class SpotSendCMDThread extends BaseThread {
    /**
     * Command templates. SendCommand overwrites the final byte of each one with its CRC before
     * sending, so the last byte listed here is only a placeholder.
     */
    static byte[] bIDCMD = {(byte) 0xAA, 0x55, (byte) 0xFF, 0x02, 0x01, 0x00};
    static byte[] bStartMeasure = {(byte) 0xAA, 0x55, 0x40, 0x02, 0x01, 0x29};
    static byte[] bStopMeasure = {(byte) 0xAA, 0x55, 0x40, 0x02, 0x02, 0x00};
    static byte[] bStartECG = {(byte) 0xAA, 0x55, 0x30, 0x02, 0x01, (byte) 0xC6};
    static byte[] bStopECG = {(byte) 0xAA, 0x55, 0x30, 0x02, 0x02, 0x24};
    static byte[] bVerECG = {(byte) 0xAA, 0x55, 0x31, 0x02, 0x01, 0x6D};
    static byte[] bStatusECG = {(byte) 0xAA, 0x55, 0x31, 0x02, 0x02, (byte) 0x8F};
    static byte[] Set12BitECG = {(byte) 0xAA, 0x55, 0x30, 0x03, 0x05, 0x02, 0x3B};
    static byte[] Set8BitECG = {(byte) 0xAA, 0x55, 0x30, 0x03, 0x05, 0x01, (byte) 0xD9};
    /**
     * setDateAndTime fills bytes 5 to 10 from the current clock just before each send, and byte 11
     * then gets the CRC.
     */
    static byte[] bDateTime = {(byte) 0xAA, 0x55, (byte) 0xFF, 0x08, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static byte[] bNIBP_StaticAdjustingStart = {(byte) 0xAA, 0x55, 0x40, 0x02, 0x04, 0x00};
    private static byte[] bQueryBPStatue = {(byte) 0xAA, 0x55, 0x41, 0x02, 0x01, 0x00};
    private static byte[] bQuerySPO2Statue = {(byte) 0xAA, 0x55, 0x54, 0x02, 0x01, 0x00};
    private static byte[] bQueryGULStatue = {(byte) 0xAA, 0x55, (byte) 0xE1, 0x02, 0x01, 0x00};
    private static byte[] bSetBaijie_UNIT = {(byte) 0xAA, 0x55, (byte) 0xE0, 0x03, 0x03, 0x00, 0x00};
    private static byte[] bResponseGLU_DEVICE_TYPE = {(byte) 0xAA, 0x55, (byte) 0xE0, 0x02, 0x02, 0x00};
    private static byte[] bQueryGLU_DEVICE_TYPE = {(byte) 0xAA, 0x55, (byte) 0xE4, 0x02, 0x01, 0x00};
    private static byte[] bSetGLU_DEVICE_TYPE = {(byte) 0xAA, 0x55, (byte) 0xE3, 0x03, 0x01, 0x00, 0x00};
    private static byte[] bCustom_UserId = {(byte) 0xAA, 0x55, (byte) 0xFF, 0x02, 0x10, 0x00};
    private static byte[] bQueryTEMPStatue = {(byte) 0xAA, 0x55, (byte) 0x71, 0x02, 0x01, 0x00};
    private static byte[] bSetNIBPMode = {(byte) 0xAA, 0x55, (byte) 0x40, 0x03, 0x03, 0x00, 0x00};
    /**
     * A 53-byte frame. The static block sets a five-byte head, byte 5 holds the batch index and
     * byte 6 the entry count. Bytes 7 to 51 hold up to 45 entries from the omitted-package list,
     * and byte 52 gets the CRC.
     */
    static byte[] reissueECGData = new byte[53];

    static {
        // Only the head is set here. SendReissueECGPack writes bytes 5 onward on each call.
        reissueECGData[0] = (byte) 0xAA;
        reissueECGData[1] = 0x55;
        reissueECGData[2] = 0x33;
        reissueECGData[3] = 0x31;
        reissueECGData[4] = 0x02;
    }

    /**
     * These instance frames are read only by run. They are identical in every instance, but the
     * CRC is written into each instance's own copy.
     */
    byte[] bBatteryCMDFF = {(byte) 0xAA, 0x55, (byte) 0xFF, 0x02, 0x02, 0x00};
    byte[] bBatteryCMDFF2 = {(byte) 0xAA, 0x55, (byte) 0xFF, 0x02, 0x04, 0x00};
    byte[] bBatteryCMD51 = {(byte) 0xAA, 0x55, (byte) 0x51, 0x02, 0x01, 0x00};
    private IBaseCallBack mCallBack;
    /**
     * One link for the whole class. The static helpers and the run loop of whichever thread owns
     * it all read it.
     */
    private static Isender sender;
    /** The link this thread polls; a thread built later may have replaced the shared one. */
    private final Isender ownSender;
    public final static String TAG = "sdk";

    /**
     * The assignment goes to the static field, so building any thread replaces the shared link. An
     * older thread then sees sender != its ownSender at its next loop check and exits without
     * clearing the new link.
     */
    public SpotSendCMDThread(Isender sender) {
        super();
        this.sender = sender;
        this.ownSender = sender;
    }

    /**
     * The callback is used only when run ends with an exception.
     */
    public SpotSendCMDThread(Isender sender, IBaseCallBack callBack) {
        super();
        this.sender = sender;
        this.ownSender = sender;
        this.mCallBack = callBack;
    }

    @Override
    public void run() {
        super.run();
        try {
            // Poll battery status every 2 seconds while in state 0x2006
            while (!stop && sender != null && sender == ownSender) {

                // The state is checked on every pass, so polling starts and stops with the shared
                // value and the thread keeps running. Each pass sleeps 2000 ms whether or not
                // anything was sent.
                if (StatusMsg.ECG_MEAUSESTATE == 0x2006)
                    if (AnalyseData.devName != null && AnalyseData.devName.contains("PC_300SNT")) {
                        SendCommand(bBatteryCMDFF2);
                        SendCommand(bBatteryCMDFF);
                    } else {
                        SendCommand(bBatteryCMDFF2);
                        SendCommand(bBatteryCMD51);
                    }
                // An interrupt here throws InterruptedException, which the catch below handles
                // like a send failure, so interrupting the thread also reports OnConnectLose.
                sleep(2000);
            }
        } catch (Exception e) {
            // Any exception from a send or from sleep ends the loop for good, and the thread does
            // not retry.
            e.printStackTrace();
            Log.e(TAG, "SendCmdThread:" + e.getMessage());
            if (mCallBack != null) {
                mCallBack.OnConnectLose();
            }
        } finally {
            // This runs on normal stop and on failure alike. Afterward SendCommand ignores all
            // calls, including the static ones, unless a newer thread took over the link.
            if (sender == ownSender) {
                sender = null;
            }
        }

    }

    /**
     * Like most helpers below, this swallows the IOException, so a caller gets no sign of a failed
     * write. With no live sender, SendCommand sends nothing and reports nothing.
     */
    public static void SendCMDID() {
        try {
            SendCommand(bIDCMD);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void SendCMDECGVer() {
        try {
            SendCommand(bVerECG);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void SendStartMeasure() {
        try {
            SendCommand(bStartMeasure);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void SendStopMeasure() {
        try {
            SendCommand(bStopMeasure);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * This one catches Exception, so unchecked errors thrown by the sender are swallowed too, not
     * only IOException.
     */
    public static void SendStartECG() {
        try {
            SendCommand(bStartECG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Send12BitECG() {
        try {
            SendCommand(Set12BitECG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Send8BitECG() {
        try {
            SendCommand(Set8BitECG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SendStopECG() {
        try {
            SendCommand(bStopECG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void SendStatusECG() {
        try {
            SendCommand(bStatusECG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void nibp_startStaticAdjusting() {
        try {
            SendCommand(bNIBP_StaticAdjustingStart);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void nibp_stopStaticAdjusting() {
        // It sends the same frame as SendStopMeasure, because no separate template exists for
        // stopping static adjusting.
        SendStopMeasure();
    }

    public static void SendDateAndTime() {
        try {
            // The time must be written before SendCommand, because the CRC is computed over bytes
            // 0 to 10 and would not match later changes.
            setDateAndTime();
            SendCommand(bDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void QueryBPStatus() {
        try {
            SendCommand(bQueryBPStatue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void QuerySPO2Status() {
        try {
            SendCommand(bQuerySPO2Statue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void QueryGULStatus() {
        try {
            SendCommand(bQueryGULStatue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void SetBeneCheckDevice_Unit(int unit) {
        try {
            // The (byte) cast keeps only the low 8 bits, so 258 is sent as 2. The value stays in
            // the template until the next call.
            bSetBaijie_UNIT[5] = (byte) unit;
            SendCommand(bSetBaijie_UNIT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void queryGLU_DeviceType() {
        try {
            SendCommand(bQueryGLU_DEVICE_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void responseGLU_DeviceType() {
        try {
            SendCommand(bResponseGLU_DEVICE_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setGLU_DeviceType(int type) {
        try {
            // The type goes into byte 5, the parameter byte after the sub-command.
            bSetGLU_DEVICE_TYPE[5] = (byte) type;
            SendCommand(bSetGLU_DEVICE_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void QueryTEMPStatus() {
        try {
            SendCommand(bQueryTEMPStatue);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void SetNIBPMode(int i) {
        // The patch happens outside the try, with the same 8-bit truncation. The mode stays in the
        // template for later sends.
        bSetNIBPMode[5] = (byte) i;
        try {
            SendCommand(bSetNIBPMode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void queryCustomUserId() {
        try {
            SendCommand(bCustom_UserId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void setDateAndTime() {

        // The zero-padded pattern gives split fields that Integer.valueOf parses as plain
        // decimals. It uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date currentTime = new Date(System.currentTimeMillis());
        String str = sdf.format(currentTime);
        String[] strDateTime = str.split(" ");
        // A year of 2000 + n is stored as n, so it fits in one byte only while n stays in the byte
        // range.
        bDateTime[5] = (byte) (Integer.valueOf(strDateTime[0].split("/")[0]) - 2000);
        // The + 0 and - 0 leave values as they are. MM is 1-based, so months go out as 1 to 12,
        // and a time of 14:05:09 puts 14, 5 and 9 in bytes 8, 9 and 10.
        bDateTime[6] = (byte) (Integer.valueOf(strDateTime[0].split("/")[1]) + 0);
        bDateTime[7] = (byte) (Integer.valueOf(strDateTime[0].split("/")[2]) - 0);
        bDateTime[8] = (byte) (Integer.valueOf(strDateTime[1].split(":")[0]) - 0);
        bDateTime[9] = (byte) (Integer.valueOf(strDateTime[1].split(":")[1]) - 0);
        bDateTime[10] = (byte) (Integer.valueOf(strDateTime[1].split(":")[2]) - 0);

    }

    // Requests the missing ECG packets, at most 45 per command
    public static void SendReissueECGPack() {
        // The list is read once, and its size is captured before the loop, so later changes to the
        // list are not sent in this call.
        Vector<Integer> omitPack = StatusMsg.getOmitPackage();
        int size = omitPack.size();
        int packcnt = 0, omCnt = 0, cnt = 0;
        if (omitPack == null || size <= 0)
            return;
        try {
            // Worked case with 100 entries. Entries 0 to 44 fill slots 7 to 51. At entry 45 the
            // full batch goes out with byte 5 = 0 and count 45. At entry 90 the second batch goes
            // out with byte 5 = 1. Entries 90 to 99 are left for the final send with byte 5 = 2
            // and count 10.
            for (packcnt = 0; packcnt < size; packcnt++) {
                // Byte 5 is rewritten on every pass with the current batch index, so each frame,
                // including the final one, carries the index of the batch it holds.
                reissueECGData[5] = (byte) cnt;
                // A batch is flushed only when the next entry arrives, so a list of exactly 45
                // entries never flushes here and goes out in one frame at the end.
                if (omCnt >= 45) {
                    reissueECGData[6] = (byte) (omCnt);
                    SendCommand(reissueECGData);
                    cnt++;
                    omCnt = 0;
                }
                // 7 + packcnt - cnt * 45 always equals 7 + omCnt, so slots run from 7 to 51 and
                // never reach the CRC byte at 52. byteValue keeps only the low 8 bits of each
                // entry.
                reissueECGData[7 + packcnt - cnt * 45] = omitPack.get(packcnt).byteValue();
                omCnt++;
            }
            // This sends the last batch, whether full or partial. The frame always goes out at its
            // full 53 bytes, and byte 6 tells how many slots from byte 7 on belong to this batch.
            if (omCnt > 0) {
                reissueECGData[6] = (byte) (omCnt);
                SendCommand(reissueECGData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by the static block below, which runs at class initialization before any method can
     * be called. Entry 0 keeps the array default of zero.
     */
    static byte[] crc_table = new byte[256];

    // Table-driven CRC-8 over all bytes but the last, stored in the last byte
    public static void getCRC(byte[] src, int len) {
        // The running CRC starts at zero for each frame, so the result depends only on the frame's
        // bytes.
        byte crc = 0x00;
        int i;
        for (i = 0; i < len - 1; i++) {
            // Byte operands are widened to int with sign extension, so 0x00 ^ (byte) 0xAA is -86.
            // The & 0xff turns it back into index 170.
            crc = crc_table[(crc ^ src[i]) & 0xff];
        }
        // After the loop i equals len - 1, so the CRC replaces the frame's last byte. len must be
        // at least 1.
        src[i] = crc;
    }

    private static void SendCommand(byte[] val) throws IOException {
        // With no sender, the frame is not touched, not sent and not logged.
        if (sender != null) {
            getCRC(val, val.length);
            sender.send(val);
            // The log is written only after send returns, so a frame whose write threw is never
            // logged.
            cmdLog(val);
        }
    }

    static {
        // Sets entries 1 to 255, the lookup values that getCRC reads.
        crc_table[1] = 0x5E;
        crc_table[2] = (byte) 0xBC;
        crc_table[3] = (byte) 0xE2;
        crc_table[4] = 0x61;
        crc_table[5] = 0x3F;
        crc_table[6] = (byte) 0xDD;
        crc_table[7] = (byte) 0x83;
        crc_table[8] = (byte) 0xC2;
        crc_table[9] = (byte) 0x9C;
        crc_table[10] = 0x7E;
        crc_table[11] = 0x20;
        crc_table[12] = (byte) 0xA3;
        crc_table[13] = (byte) 0xFD;
        crc_table[14] = 0x1F;
        crc_table[15] = 0x41;
        crc_table[16] = (byte) 0x9D;
        crc_table[17] = (byte) 0xC3;
        crc_table[18] = 0x21;
        crc_table[19] = 0x7F;
        crc_table[20] = (byte) 0xFC;
        crc_table[21] = (byte) 0xA2;
        crc_table[22] = 0x40;
        crc_table[23] = 0x1E;
        crc_table[24] = 0x5F;
        crc_table[25] = 0x01;
        crc_table[26] = (byte) 0xE3;
        crc_table[27] = (byte) 0xBD;
        crc_table[28] = 0x3E;
        crc_table[29] = 0x60;
        crc_table[30] = (byte) 0x82;
        crc_table[31] = (byte) 0xDC;
        crc_table[32] = 0x23;
        crc_table[33] = 0x7D;
        crc_table[34] = (byte) 0x9F;
        crc_table[35] = (byte) 0xC1;
        crc_table[36] = 0x42;
        crc_table[37] = 0x1C;
        crc_table[38] = (byte) 0xFE;
        crc_table[39] = (byte) 0xA0;
        crc_table[40] = (byte) 0xE1;
        crc_table[41] = (byte) 0xBF;
        crc_table[42] = 0x5D;
        crc_table[43] = 0x03;
        crc_table[44] = (byte) 0x80;
        crc_table[45] = (byte) 0xDE;
        crc_table[46] = 0x3C;
        crc_table[47] = 0x62;
        crc_table[48] = (byte) 0xBE;
        crc_table[49] = (byte) 0xE0;
        crc_table[50] = 0x02;
        crc_table[51] = 0x5C;
        crc_table[52] = (byte) 0xDF;
        crc_table[53] = (byte) 0x81;
        crc_table[54] = 0x63;
        crc_table[55] = 0x3D;
        crc_table[56] = 0x7C;
        crc_table[57] = 0x22;
        crc_table[58] = (byte) 0xC0;
        crc_table[59] = (byte) 0x9E;
        crc_table[60] = 0x1D;
        crc_table[61] = 0x43;
        crc_table[62] = (byte) 0xA1;
        crc_table[63] = (byte) 0xFF;
        crc_table[64] = 0x46;
        crc_table[65] = 0x18;
        crc_table[66] = (byte) 0xFA;
        crc_table[67] = (byte) 0xA4;
        crc_table[68] = 0x27;
        crc_table[69] = 0x79;
        crc_table[70] = (byte) 0x9B;
        crc_table[71] = (byte) 0xC5;
        crc_table[72] = (byte) 0x84;
        crc_table[73] = (byte) 0xDA;
        crc_table[74] = 0x38;
        crc_table[75] = 0x66;
        crc_table[76] = (byte) 0xE5;
        crc_table[77] = (byte) 0xBB;
        crc_table[78] = 0x59;
        crc_table[79] = 0x07;
        crc_table[80] = (byte) 0xDB;
        crc_table[81] = (byte) 0x85;
        crc_table[82] = 0x67;
        crc_table[83] = 0x39;
        crc_table[84] = (byte) 0xBA;
        crc_table[85] = (byte) 0xE4;
        crc_table[86] = 0x06;
        crc_table[87] = 0x58;
        crc_table[88] = 0x19;
        crc_table[89] = 0x47;
        crc_table[90] = (byte) 0xA5;
        crc_table[91] = (byte) 0xFB;
        crc_table[92] = 0x78;
        crc_table[93] = 0x26;
        crc_table[94] = (byte) 0xC4;
        crc_table[95] = (byte) 0x9A;
        crc_table[96] = 0x65;
        crc_table[97] = 0x3B;
        crc_table[98] = (byte) 0xD9;
        crc_table[99] = (byte) 0x87;
        crc_table[100] = 0x04;
        crc_table[101] = 0x5A;
        crc_table[102] = (byte) 0xB8;
        crc_table[103] = (byte) 0xE6;
        crc_table[104] = (byte) 0xA7;
        crc_table[105] = (byte) 0xF9;
        crc_table[106] = 0x1B;
        crc_table[107] = 0x45;
        crc_table[108] = (byte) 0xC6;
        crc_table[109] = (byte) 0x98;
        crc_table[110] = 0x7A;
        crc_table[111] = 0x24;
        crc_table[112] = (byte) 0xF8;
        crc_table[113] = (byte) 0xA6;
        crc_table[114] = 0x44;
        crc_table[115] = 0x1A;
        crc_table[116] = (byte) 0x99;
        crc_table[117] = (byte) 0xC7;
        crc_table[118] = 0x25;
        crc_table[119] = 0x7B;
        crc_table[120] = 0x3A;
        crc_table[121] = 0x64;
        crc_table[122] = (byte) 0x86;
        crc_table[123] = (byte) 0xD8;
        crc_table[124] = 0x5B;
        crc_table[125] = 0x05;
        crc_table[126] = (byte) 0xE7;
        crc_table[127] = (byte) 0xB9;
        crc_table[128] = (byte) 0x8C;
        crc_table[129] = (byte) 0xD2;
        crc_table[130] = 0x30;
        crc_table[131] = 0x6E;
        crc_table[132] = (byte) 0xED;
        crc_table[133] = (byte) 0xB3;
        crc_table[134] = 0x51;
        crc_table[135] = 0x0F;
        crc_table[136] = 0x4E;
        crc_table[137] = 0x10;
        crc_table[138] = (byte) 0xF2;
        crc_table[139] = (byte) 0xAC;
        crc_table[140] = 0x2F;
        crc_table[141] = 0x71;
        crc_table[142] = (byte) 0x93;
        crc_table[143] = (byte) 0xCD;
        crc_table[144] = 0x11;
        crc_table[145] = 0x4F;
        crc_table[146] = (byte) 0xAD;
        crc_table[147] = (byte) 0xF3;
        crc_table[148] = 0x70;
        crc_table[149] = 0x2E;
        crc_table[150] = (byte) 0xCC;
        crc_table[151] = (byte) 0x92;
        crc_table[152] = (byte) 0xD3;
        crc_table[153] = (byte) 0x8D;
        crc_table[154] = 0x6F;
        crc_table[155] = 0x31;
        crc_table[156] = (byte) 0xB2;
        crc_table[157] = (byte) 0xEC;
        crc_table[158] = 0x0E;
        crc_table[159] = 0x50;
        crc_table[160] = (byte) 0xAF;
        crc_table[161] = (byte) 0xF1;
        crc_table[162] = 0x13;
        crc_table[163] = 0x4D;
        crc_table[164] = (byte) 0xCE;
        crc_table[165] = (byte) 0x90;
        crc_table[166] = 0x72;
        crc_table[167] = 0x2C;
        crc_table[168] = 0x6D;
        crc_table[169] = 0x33;
        crc_table[170] = (byte) 0xD1;
        crc_table[171] = (byte) 0x8F;
        crc_table[172] = 0x0C;
        crc_table[173] = 0x52;
        crc_table[174] = (byte) 0xB0;
        crc_table[175] = (byte) 0xEE;
        crc_table[176] = 0x32;
        crc_table[177] = 0x6C;
        crc_table[178] = (byte) 0x8E;
        crc_table[179] = (byte) 0xD0;
        crc_table[180] = 0x53;
        crc_table[181] = 0x0D;
        crc_table[182] = (byte) 0xEF;
        crc_table[183] = (byte) 0xB1;
        crc_table[184] = (byte) 0xF0;
        crc_table[185] = (byte) 0xAE;
        crc_table[186] = 0x4C;
        crc_table[187] = 0x12;
        crc_table[188] = (byte) 0x91;
        crc_table[189] = (byte) 0xCF;
        crc_table[190] = 0x2D;
        crc_table[191] = 0x73;
        crc_table[192] = (byte) 0xCA;
        crc_table[193] = (byte) 0x94;
        crc_table[194] = 0x76;
        crc_table[195] = 0x28;
        crc_table[196] = (byte) 0xAB;
        crc_table[197] = (byte) 0xF5;
        crc_table[198] = 0x17;
        crc_table[199] = 0x49;
        crc_table[200] = 0x08;
        crc_table[201] = 0x56;
        crc_table[202] = (byte) 0xB4;
        crc_table[203] = (byte) 0xEA;
        crc_table[204] = 0x69;
        crc_table[205] = 0x37;
        crc_table[206] = (byte) 0xD5;
        crc_table[207] = (byte) 0x8B;
        crc_table[208] = 0x57;
        crc_table[209] = 0x09;
        crc_table[210] = (byte) 0xEB;
        crc_table[211] = (byte) 0xB5;
        crc_table[212] = 0x36;
        crc_table[213] = 0x68;
        crc_table[214] = (byte) 0x8A;
        crc_table[215] = (byte) 0xD4;
        crc_table[216] = (byte) 0x95;
        crc_table[217] = (byte) 0xCB;
        crc_table[218] = 0x29;
        crc_table[219] = 0x77;
        crc_table[220] = (byte) 0xF4;
        crc_table[221] = (byte) 0xAA;
        crc_table[222] = 0x48;
        crc_table[223] = 0x16;
        crc_table[224] = (byte) 0xE9;
        crc_table[225] = (byte) 0xB7;
        crc_table[226] = 0x55;
        crc_table[227] = 0x0B;
        crc_table[228] = (byte) 0x88;
        crc_table[229] = (byte) 0xD6;
        crc_table[230] = 0x34;
        crc_table[231] = 0x6A;
        crc_table[232] = 0x2B;
        crc_table[233] = 0x75;
        crc_table[234] = (byte) 0x97;
        crc_table[235] = (byte) 0xC9;
        crc_table[236] = 0x4A;
        crc_table[237] = 0x14;
        crc_table[238] = (byte) 0xF6;
        crc_table[239] = (byte) 0xA8;
        crc_table[240] = 0x74;
        crc_table[241] = 0x2A;
        crc_table[242] = (byte) 0xC8;
        crc_table[243] = (byte) 0x96;
        crc_table[244] = 0x15;
        crc_table[245] = 0x4B;
        crc_table[246] = (byte) 0xA9;
        crc_table[247] = (byte) 0xF7;
        crc_table[248] = (byte) 0xB6;
        crc_table[249] = (byte) 0xE8;
        crc_table[250] = 0x0A;
        crc_table[251] = 0x54;
        crc_table[252] = (byte) 0xD7;
        crc_table[253] = (byte) 0x89;
        crc_table[254] = 0x6B;
        crc_table[255] = 0x35;
    }

    /**
     * Shared by iap_Enter and iap_Version. Byte 5 is set by whichever of them ran last.
     */
    private static byte[] IAP_enter = new byte[]{(byte) 0xAA, 0x55, (byte) 0xF0, 0x03, 0x01, 0x00, 0x00};

    private static void iap_Enter(IAP.MCUType mcu) {
        try {
            // mcu is compared with ==. A null or any other value leaves byte 5 as the previous
            // call set it, and that byte is sent again.
            if (mcu == IAP.MCUType.MAIN)
                IAP_enter[5] = (byte) 0x01;
            else if (mcu == IAP.MCUType.SUB)
                IAP_enter[5] = (byte) 0x11;
            SendCommand(IAP_enter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void iap_Version(IAP.MCUType mcu) {
        try {
            if (mcu == IAP.MCUType.MAIN)
                IAP_enter[5] = (byte) 0x02;
            else if (mcu == IAP.MCUType.SUB)
                IAP_enter[5] = (byte) 0x12;
            SendCommand(IAP_enter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A public static switch for all instances. When it is false, cmdLog returns before building
     * any string.
     */
    public static boolean bPrint = false;

    private static void cmdLog(byte[] val) {
        if (!bPrint) return;
        String temp = "";
        for (int i = 0; i < val.length; i++) {
            // %02x on a Byte prints two lowercase hex digits of its unsigned value, so (byte) 0xAA
            // prints as "aa". The line reads "aa 55 ..." with a trailing space.
            temp = temp + String.format("%02x", val[i]) + " ";
        }
        Log.i(TAG, "send cmd->" + temp);
    }

}
