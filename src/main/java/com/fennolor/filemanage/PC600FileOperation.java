/*
 * Records ECG samples to files and plays them back. Saving: startSave runs a WriteRunnable that
 * creates the .ECG file and writes any ini sections registered through setIniFileSection. It then
 * drains PC600ECGThread's vector about once a second, appending each int as four little-endian
 * bytes. Replay: a ReadRunnable decodes the .ECG file back into ints on a bounded static queue
 * exposed by getReplayQueue, while a PC600ECGRePlay started with the same callback runs alongside.
 * The static volatile flags bStopSave and bStopReplay are how the stop methods end the worker
 * loops.
 */
package com.fennolor.filemanage;

import android.content.Context;

import com.fennolor.pc600.ECGConfig;
import com.fennolor.pc600.PC600ECGRePlay;
import com.fennolor.pc600.PC600ECGThread;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public class PC600FileOperation {
	public interface IFileOperateCallBack {
		void ECG_SaveException(String message);

		void ECG_ReplayTime(int time, int length);

		void ECG_ReplayException(String message);

		void ECG_ReplayData(int data, int data1, int data2);

		void ECG_ReplayConfig(ECGConfig mConfig);

		void ECG_HeartRateReplay(int mRate);
	}

	/**
	 * Starts true and is cleared only by the WriteRunnable constructor. Setting it true ends the
	 * write loop after its current sleep and write.
	 */
	public static volatile boolean bStopSave = true;
	public static volatile boolean bStopReplay = false;
	/**
	 * Static, so shared by every instance. Each constructor replaces it with a fresh queue holding
	 * up to 7000 values, and put blocks the reader thread while the queue is full.
	 */
	private static LinkedBlockingQueue<Integer> mEcgQueue = null;

	private IFileOperateCallBack mCallBack = null;
	/**
	 * Scratch buffer reused by each writeEcgFile pass. mIndex counts the bytes filled, four per
	 * sample.
	 */
	private byte[] mData = new byte[0xC800];
	private int mIndex = 0;

	private Thread mWriteThread = null;
	private WriteRunnable mWriteRunnable = null;

	private Thread mReadThread = null;
	private ReadRunnable mReadRunnable = null;

	private String mSavePath = null;

	private PC600ECGRePlay mReplayThread = null;

	public static int mFileLength = 0;
	Map<String, Map<String, String>> mSections = null;
	private int avgRate = 0x6590;

	public PC600FileOperation(IFileOperateCallBack mCb) {
		mCallBack = mCb;

		if (mEcgQueue != null) {
			mEcgQueue.clear();
			mEcgQueue = null;
		}
		mEcgQueue = new LinkedBlockingQueue<Integer>(7 * 1000);

		if (mSections != null) {
			mSections.clear();
			mSections = null;
		}
		mSections = new LinkedHashMap<String, Map<String, String>>();
	}

	public void startSave(String mFileName, String mAddr) {

		// Joining lets the previous writer finish before the new one replaces mSavePath.
		if (mWriteThread != null) {
			bStopSave = true;
			try {
				mWriteThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mWriteRunnable = null;
			mWriteThread = null;
		}

		mWriteRunnable = new WriteRunnable(mFileName, mAddr);
		mWriteThread = new Thread(mWriteRunnable);
		mWriteThread.start();
	}

	class WriteRunnable implements Runnable {

		String ecgFile;
		String addr;

		public WriteRunnable(String ecgFile, String addr) {
			this.ecgFile = ecgFile;
			this.addr = addr;
			// Cleared on the caller's thread before start(), so a stopSave issued right after
			// startSave is not undone by the new thread.
			bStopSave = false;
		}

		@Override
		public void run() {
			try {
				// Both files must be prepared before the loop. Any exception is reported through
				// ECG_SaveException and ends the thread without writing samples.
				PackECGFile(ecgFile, addr);
				PackIniFile(ecgFile, addr);
			} catch (Exception e) {
				e.printStackTrace();
				mCallBack.ECG_SaveException(e.getMessage());
				return;
			}

			while (!bStopSave) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				writeEcgFile();
			}
		}

	}

	private void PackIniFile(String fileName, String addr) throws IOException {
		if (fileName == null || addr == null || "".equals(addr)) {
			new NullPointerException();
			return;
		}
		// The ini file is produced only if at least one section was registered beforehand.
		if (mSections != null && mSections.size() >= 1) {
			String mIniFile = addr + "/" + fileName + ".ini";
			new IniWriter(mIniFile, mSections);
		}
	}

	public void setIniFileInfo(LinkedHashMap<String, String> values,
			String sectionName, String version, String key, String name) {
		// The arguments are stored as pairs: sectionName goes under the key version, and name goes
		// under the key key.
		values.put(version, sectionName);
		values.put(key, name);
	}

	public void setIniFileSection(String section,
			LinkedHashMap<String, String> linkedValues) {
		mSections.put(section, linkedValues);
	}

	public Map<String, String> readIniFile(String fileName, String addr,
			String section) {
		if (fileName == null || addr == null || "".equals(addr)) {
			new NullPointerException();
			return null;
		}
		IniReader iniFileReader = null;
		Map<String, String> map = null;
		String path = addr + "/" + fileName + ".ini";
		try {
			iniFileReader = new IniReader(path);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Returns the options of the section whose name matches exactly, or null if there is none.
		Set<String> keySet = iniFileReader.sectionKeys();
		for (String key : keySet) {
			if (key.equals(section)) {
				map = iniFileReader.getValues(key);
			}
		}
		return map;
	}

	private void PackECGFile(String mFileName, String mAddr) throws Exception {

		if (mFileName == null || mAddr == null || "".equals(mAddr)) {
			throw new NullPointerException();
		}

		File mEcgFolder = new File(mAddr);
		if (mEcgFolder.exists()) {
			if (mEcgFolder.isFile()) {
				throw new Exception("Addr is not a directory");
			}
		} else {
			mEcgFolder.mkdir();
		}

		String ecgFileName = mFileName + ".ECG";
		mSavePath = mEcgFolder.getPath() + "/" + ecgFileName;
		File mEcgFile = new File(mSavePath);
		// An existing file is deleted and recreated so each save starts empty. If the delete
		// fails, the old file stays and later passes append to it.
		if (mEcgFile.exists()) {
			if (!mEcgFile.delete()) {
				;
			} else {
				mEcgFile.createNewFile();
			}
		} else {
			mEcgFile.createNewFile();
		}

	}

	private void writeEcgFile() {
		FileOutputStream mEcgOut = null;
		mIndex = 0;
		int ecgVSize = 0;
		// The size is read once, and only that many entries are removed from the head. Entries
		// added during the pass wait for the next one.
		if (PC600ECGThread.getEcgVector() != null) {
			ecgVSize = PC600ECGThread.getEcgVector().size();
		}
		if (ecgVSize > 0) {
			for (int i = 0; i < ecgVSize; i++) {
				int[] result = (int[]) PC600ECGThread.getEcgVector().remove(0);
				// Each sample is stored as 4 little-endian bytes
				for (int count = 0; count < result.length; count++) {
					// The byte cast keeps the low 8 bits. For example, 0x01020304 is written as
					// 04, 03, 02, 01.
					mData[mIndex++] = (byte) ((result[count]));
					mData[mIndex++] = (byte) ((result[count] & 0x0000FF00) >> 8);
					mData[mIndex++] = (byte) ((result[count] & 0x00FF0000) >> 16);
					mData[mIndex++] = (byte) ((result[count] & 0xFF000000) >> 24);
				}
			}
		} else {
			return;
		}
		try {
			// Opened in append mode and closed after each batch, so the file grows across passes.
			mEcgOut = new FileOutputStream(mSavePath, true);
			mEcgOut.write(mData, 0, mIndex);
			mEcgOut.flush();

		} catch (IOException e) {
			e.printStackTrace();
			mCallBack.ECG_SaveException(e.getMessage());
		} finally {
			try {
				if (mEcgOut != null) {
					mEcgOut.close();
					mEcgOut = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.ECG_SaveException(e.getMessage());
			}
		}

	}

	public void stopSave() {
		if (mWriteThread != null) {
			bStopSave = true;

			try {
				// Waits a fixed second instead of joining, which covers the write loop's sleep
				// before it sees the flag.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mWriteRunnable = null;
			mWriteThread = null;
		}
	}

	public void startReplay(Context mContext, String fileName, String addr) {
		stopReplay();

		mReadRunnable = new ReadRunnable(fileName, addr);
		mReadThread = new Thread(mReadRunnable);
		mReadThread.start();

		mReplayThread = new PC600ECGRePlay(mContext, mCallBack);
		mReplayThread.Start();
	}

	class ReadRunnable implements Runnable {

		String fileName;
		String sdFilePath;

		public ReadRunnable(String fileName, String sdFilePath) {
			this.sdFilePath = sdFilePath;
			this.fileName = fileName;

			bStopReplay = false;
		}

		@Override
		public void run() {
			BufferedInputStream in = null;
			FileInputStream mEcgFile = null;
			byte[] data = new byte[0x400];
			int counter = 0;
			try {
				String path = sdFilePath + "/" + fileName + ".ECG";
				mEcgFile = new FileInputStream(path);
				in = new BufferedInputStream(mEcgFile);
				// available() is taken as the file length. The reported time is that length
				// divided by avgRate; for example, a length of 3 × 0x6590 reports 3.
				mFileLength = mEcgFile.available();

				mCallBack.ECG_ReplayTime(mFileLength / avgRate, mFileLength);

				// The stop flag is checked only between blocks of up to 1024 bytes.
				while ((counter = in.read(data)) != -1 && !bStopReplay) {
					int index = 0;
					// Consumes four bytes per value. The masks strip the sign extension that byte
					// shifts bring, so bytes 04, 03, 02, 01 rebuild 0x01020304.
					while (index < counter) {
						int value = (data[index++] & 0xFF);
						value += ((data[index++] << 8) & 0xFF00);
						value += ((data[index++] << 16) & 0xFF0000);
						value += ((data[index++] << 24) & 0xFF000000);
						try {
							mEcgQueue.put(value);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
				in.close();
				in = null;
				mEcgFile = null;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mCallBack.ECG_ReplayException(e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.ECG_ReplayException(e.getMessage());
			}
		}
	}

	public void stopReplay() {
		// Sleeps 200 ms so the reader can see the flag. It then drops the thread references, stops
		// the replay thread and clears the queue so the next replay starts empty.
		bStopReplay = true;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (mReadThread != null) {
			mReadThread = null;
			mReadRunnable = null;
		}

		if (mReplayThread != null) {
			mReplayThread.Stop();
			mReplayThread = null;
		}

		if (mEcgQueue != null) {
			mEcgQueue.clear();
		}
		System.gc();
	}

	public static LinkedBlockingQueue<Integer> getReplayQueue() {
		return mEcgQueue;
	}

	/**
	 * Ends saving like stopSave but with a shorter wait, then stops any replay.
	 */
	public void close() {
		if (mWriteThread != null) {
			bStopSave = true;

			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mWriteRunnable = null;
			mWriteThread = null;
		}

		stopReplay();
	}
}
