/*
 * Loads a whole input stream into memory once, then serves it as a seekable byte source: read
 * copies forward from a shared position, seek moves that position relative to the start, current
 * point or end, and getLength reports the loaded size.
 */
package com.fennolor.filemanage;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class IAPFileOperation {
	private int mLength;

	public enum SeekOrigin {
		BEGIN, CURRENT, END
	};

	private static final String TAG = "IAPFileOperation";
	private byte[] buffer;
	private int position;

	public IAPFileOperation(InputStream mIapIn) {
		try {
			mLength = mIapIn.available();
			buffer = new byte[mLength];
			mIapIn.read(buffer);
			mIapIn.close();

		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, "file open failed");
		}
	}

	public int read(byte[] buffer, int offset, int count) {

		// Reads are clamped to the bytes left. For example, with length 10, position 8 and count
		// 5, two bytes are copied and 2 is returned.
		int bytesRemaining = mLength - position;
		if (count > bytesRemaining)
			count = bytesRemaining;

		for (int i = 0; i < count; i++) {
			buffer[offset + i] = (byte) (this.buffer[position++] & 0xff);
		}
		return count;
	}

	public void seek(int offset, SeekOrigin sof) {
		if (sof == SeekOrigin.BEGIN) {
			position = offset;
		} else if (sof == SeekOrigin.CURRENT) {
			position += offset;
		} else if (sof == SeekOrigin.END) {
			position = mLength - offset;
		}

	}

	public int getLength() {
		return mLength;
	}

}
