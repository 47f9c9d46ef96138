package com.fennolor.SpotCheck;

import com.fennolor.base.BaseProtocol;

import java.util.Vector;

/**
 * The frame check: a frame is AA 55, token, len, then len bytes of which the last is the CRC-8
 * (Maxim) of all the bytes before it. Bytes that don't start a valid frame are dropped from the
 * head, so the parser always finds its frames at index 0.
 */
public class Verifier implements BaseProtocol {

    @Override
    public int checkIntactCnt(Vector<Byte> buffer) {
        // Locks the buffer for the whole scan. Vector methods lock on the vector itself, so
        // Receive's adds cannot interleave with the removals below.
        synchronized (buffer) {
            int count = 0;
            int pos = 0;
            // Four bytes are the fewest that hold the header, token and length. A shorter tail
            // waits for the next call.
            while (buffer.size() - pos >= 4) {
                if ((buffer.get(pos) & 0xff) != 0xAA || (buffer.get(pos + 1) & 0xff) != 0x55) {
                    // Once a frame has counted, pos is past it and removing index 0 would drop a
                    // valid frame. The scan stops here, and the bad bytes are dropped by a later
                    // call once they reach the head.
                    if (count > 0) {
                        break;
                    }
                    // pos only moves past counted frames, so it is still 0 here and index 0 is the
                    // byte under test.
                    buffer.remove(0);
                    continue;
                }
                int len = buffer.get(pos + 3) & 0xff;
                // For example, len 3 makes a frame of 4 + 3 = 7 bytes: end = pos + 7, and the CRC
                // sits at pos + 6.
                int end = pos + 4 + len;
                // A zero length leaves no room for the CRC byte. A frame not yet fully received
                // waits for more bytes.
                if (len == 0 || buffer.size() < end) {
                    if (len == 0 && count == 0) {
                        buffer.remove(0);
                        continue;
                    }
                    break;
                }
                byte crc = 0;
                // The CRC covers everything before the last byte: AA 55, token, length and
                // payload.
                for (int i = pos; i < end - 1; i++) {
                    // The & 0xff turns the signed xor into an index from 0 to 255.
                    crc = SpotSendCMDThread.crc_table[(crc ^ buffer.get(i)) & 0xff];
                }
                if (crc != buffer.get(end - 1)) {
                    if (count > 0) {
                        break;
                    }
                    buffer.remove(0);
                    continue;
                }
                count++;
                // The next frame has to start right after this one.
                pos = end;
            }
            return count;
        }
    }
}
