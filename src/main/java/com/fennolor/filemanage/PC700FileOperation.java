/*
 * Records and replays 12-channel ECG data and reads and writes INI settings files. startSave
 * launches a WriteRunnable thread that creates a .ECG file, an .ini file from the sections set
 * through setIniFileSection, and a .FECG file if PC700ECG12Thread.mArrayECG12 exists. It then
 * appends data about once per second until the static bStopSave flag is set. Each pass drains
 * PC700ECG12Thread.mEcgVec and mArrayECG12 and writes every int as four little-endian bytes.
 * startReplay starts a ReadRunnable that decodes the .ECG file back into the static queue returned
 * by getReplayQueue, and starts a PC700ECG12RePlay with the same callback.
 */
package com.fennolor.filemanage;

import android.content.Context;

import com.fennolor.pc700.ECG12Config;
import com.fennolor.pc700.ECG12Config.ECG12Data;
import com.fennolor.pc700.PC700ECG12RePlay;
import com.fennolor.pc700.PC700ECG12Thread;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

public class PC700FileOperation {

	/*************心电12通道文件存取**********************/
	private byte[] mData = new byte[51200];
	/**
	 * Write position in mData for the current batch. It is reset to 0 on each writeEcgFile pass,
	 * and the 51200-byte buffer holds 12800 ints per pass.
	 */
	private int mIndex = 0;
	/**
	 * Static and shared by all instances. It starts true, so no writer loop runs until a
	 * WriteRunnable constructor clears it.
	 */
	public volatile static boolean bStopSave = true;
	/**
	 * Cleared by the ReadRunnable constructor and set by stopReplay; the reader checks it after
	 * each 1024-byte read.
	 */
	public volatile static boolean bStopReplay= false;
	/**
	 * Byte count from available() when a replay opens its file, also passed to ECG12_ReplayTime.
	 */
	public static int mFileLength = 0;
	/**
	 * Static, so each new instance clears this queue and replaces it with the one getReplayQueue
	 * returns.
	 */
	private static LinkedBlockingQueue<Integer> mEcgQueue = null;
	private Thread mWriteThread = null;
	private WriteRunnable mWriteRunnable = null;
	private Thread mReadThread = null;
	private ReadRunnable mReadRunnable = null;	
	private PC700ECG12RePlay mReplayThread = null;
	private IFileOperateCallBack mCallBack;
	private String mSavePath;
	private String mSaveFilterPath;
	
	/*************ini文件存取**********************/
    Map<String, Map<String,String>> mSections = null;
	/*******************************/
	private int avgRate = 16000; //预估值16000
	/*******************************/
	
	/*** 滤波文件 */
	private byte[] mFilterData;
	/**
	 * Write position in mFilterData, reset to 0 on each writeFilterEcgFile pass.
	 */
	private int mFilterIndex;
	
	/**
	 * Only ECG12_ReplayTime, ECG12_ReplayException and ECG12_SaveException are called here; the
	 * whole callback is also handed to PC700ECG12RePlay.
	 */
	public interface IFileOperateCallBack {
		public void ECG12_HeartRateReplay(int nHeartRate);
		public void ECG12_ReplayConfig(ECG12Config cfg);
		public void ECG12_ReplayData(ECG12Data[] ecg12Data,int time);
		public void ECG12_ReplayException(String error);
		public void ECG12_SaveException(String error);
		public void ECG12_ReplayTime(int second, int length);
	}
	
	public PC700FileOperation(IFileOperateCallBack pCallBack) {
		mCallBack = pCallBack;	
		if(mEcgQueue != null) {
			mEcgQueue.clear();
			mEcgQueue = null;
		}
		// With a capacity of 7000, put blocks while the queue is full, so the reader waits for
		// values to be taken.
		mEcgQueue = new LinkedBlockingQueue<Integer>(7000);
		
		if(mSections != null){
			mSections.clear();
			mSections = null;
		}		
        mSections = new LinkedHashMap<String, Map<String,String>>();
	}
	
	/**
	 * The WriteRunnable constructor clears bStopSave on the calling thread before start, so the
	 * new loop runs. The join can block the caller for up to about one sleep-and-write cycle of
	 * the old thread.
	 */
	public void startSave(String strFileName,String path) {
		
		// The previous writer is stopped by flag, and the new one starts only after the old
		// thread has finished.
		if(mWriteThread != null) {
			bStopSave = true;
			try {
				mWriteThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mWriteRunnable = null;
			mWriteThread = null;
		}
		mWriteRunnable = new WriteRunnable(strFileName, path);
		mWriteThread = new Thread(mWriteRunnable);
		mWriteThread.start();			
	}
	
	/**
	 * 写存储的ini配置文件
	 * @throws IOException 
	 */
	private void PackIniFile(String strFileName,String path) throws IOException {
		
		if(strFileName == null || path == null || "".equals(path)) {
			new NullPointerException();
			return;
		}
		// The ini file, named <name>.ini in path, is only handed to IniWriter when at least one
		// section has been set.
		if(mSections != null && mSections.size() >=1){
	        String  iniPath = path + "/" + strFileName+".ini";
	        IniWriter iniWriter=new IniWriter(iniPath, mSections);
		}
	}	
	
	/**
	 * 设置ini文件内容
	 * @param values ：HashMap/LinkedHashMap 
	 * @param value1 ：sectionkey/filed 
	 * @param key1	 ：val1
	 * @param key2   ：val2
	 * @param value2 :val1/val2
	 */
    public void setIniFileInfo(LinkedHashMap<String, String> values,
    						  String value1, String key1,String key2, String value2){
        // Puts key1 mapped to value1 and key2 mapped to value2; an existing key is overwritten.
        values.put(key1, value1); 
        values.put(key2, value2); 
    }
    
	/**
	 * 设置ini文件section内容
	 */
    public void setIniFileSection(String sectionKey,LinkedHashMap<String, String> values){
        // Stores the map by reference, so later changes to values appear when the ini is written;
        // a repeated sectionKey replaces the earlier map.
        mSections.put(sectionKey, values); 
    }
	
    /**
     * 读配置文件里的内容
     * @param strFileName
     * @param path
     * @param section
     */
    public Map<String,String> readIniFile(String strFileName,String path,String section){
    	// Returns null for bad arguments, for a reader that fails to open, or when no section
    	// matches.
    	if(strFileName == null || path == null || "".equals(path)) {
			new NullPointerException();
			return null;
		}
    	String iniPath = path + "/" + strFileName+".ini";
        IniReader reader = null;
        Map<String,String> values = null;
        try {
			reader = new IniReader(iniPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (reader == null) {
			return values;
		}
		
		/**
		 * 获取指定section内容
		 */
        for(String key : reader.sectionKeys()){
        	if(key.equals(section) ) {
        		values = reader.getValues(key);
        	}
        }
    	return values;
    }
	
	/**
	 * 写存储文件
	 * @param strFileName
	 * @throws Exception 
	 */
	private void PackECGFile(String strFileName,String path) throws Exception {
		
		if(strFileName == null || path == null || "".equals(path)) {
			// The exception reaches WriteRunnable.run, which reports it through
			// ECG12_SaveException and ends without starting the write loop.
			throw new NullPointerException();
		}
		
		/*******创建文件目录*******/
		File strPath = createDir(path);
		
		/*****创建真正的文件*******/
		String strName = strFileName + ".ECG";
		// writeEcgFile appends to this path on each pass.
		mSavePath = strPath.getPath() + "/" + strName;
		File file = new File(mSavePath);
		// An existing file is deleted and recreated empty, so a new recording never appends to old
		// data.
		if(file.exists()) {
			if(file.delete())file.createNewFile();
		}else {
			file.createNewFile();
		}
	}
	
    /**
     * 创建文件目录
     */
    public File createDir(String pathname) throws Exception{
    	if(pathname==null || pathname.equals(""))
            new NullPointerException();		    	
		
        File path=new File(pathname);
        if(path.exists()){
		    	return path;
		}else{
			// Missing ancestors are created first through recursion, and then this directory with
			// mkdir. The method returns null if mkdir fails.
			File parentPath=path.getParentFile();
			if(!parentPath.exists()){
				createDir(parentPath.getPath());			
			}
		}
		if(path.mkdir()){
			return path;
		}
		return null;
    }
	
	/**
	 * 写心电数据文件
	 */
	private void writeEcgFile(){		
		mIndex = 0;
		FileOutputStream fileOut = null;
		int nTemp = 0;
		if (PC700ECG12Thread.mEcgVec != null)
			nTemp = PC700ECG12Thread.mEcgVec.size();

		if (nTemp <= 0)
			return;
		
		// Only the size snapshot taken above is removed from the head, so entries added meanwhile
		// wait for the next pass.
		for (int i = 0; i < nTemp; i++) {
			int[] ecgDatas = PC700ECG12Thread.mEcgVec.remove(0);
			
			/****写文件****/
			for(int j = 0; j < ecgDatas.length; j++) {
				// Little-endian order, for example 0x01020304 is written as 04 03 02 01.
				mData[mIndex++] = (byte)(ecgDatas[j]& 0xff);
				mData[mIndex++] = (byte)((ecgDatas[j]& 0xff00) >> 8);
				mData[mIndex++] = (byte)((ecgDatas[j]& 0xff0000) >> 16);
				mData[mIndex++] = (byte)((ecgDatas[j]& 0xff000000) >> 24);
			}
		}
		
		try {
			// Opened in append mode, so each pass adds after the previous data.
			fileOut = new FileOutputStream(mSavePath, true);
			fileOut.write(mData, 0, mIndex);
			fileOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			mCallBack.ECG12_SaveException(e.getMessage());
		} finally {
			try {
				if (fileOut != null)
					fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.ECG12_SaveException(e.getMessage());
			}
		}
	}
	
	/**
	 * Sets the flag and sleeps one second instead of joining, so the writer may still be finishing
	 * its final pass when this returns.
	 */
	public void stopSave(){
		
		if(mWriteThread != null) {
			bStopSave = true;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mWriteRunnable = null;
			mWriteThread = null;
		}
	}	
	
	/**
	 * 打开存储文件进行播放
	 * @param filename
	 * @param path
	 */
	public void startReplay(Context context,String filename,String path){
		
		// stopReplay sets bStopReplay, and the new ReadRunnable constructor clears it again before
		// its thread starts.
		stopReplay();

		mReadRunnable = new ReadRunnable(filename,path);
		mReadThread = new Thread(mReadRunnable);
		mReadThread.start();
		
		mReplayThread = new PC700ECG12RePlay(context,mCallBack);
		mReplayThread.Start();
	}
	
	public void stopReplay(){
		bStopReplay= true;	
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The read thread is not joined. It stops at its next bStopReplay check, which the 200 ms
		// sleep above gives it time to reach.
		if(mReadThread != null) {
			mReadThread = null;
			mReadRunnable = null;
		}
		
		if(mReplayThread != null) {
			mReplayThread.Stop();
			mReplayThread = null;
		}	
		
		// Drops queued samples so a following replay does not start with old values.
		if(mEcgQueue!= null) {
			mEcgQueue.clear();
		}
		System.gc();
	}
	
	public static LinkedBlockingQueue<Integer> getReplayQueue(){
		return mEcgQueue;
	}
	
	/**
	 * Stops the writer in the same way as stopSave but with a 200 ms wait, then stops any replay.
	 */
	public void close() {
		if(mWriteThread != null) {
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
 
	//////////////////////////////////以下写入滤波文件//////////////////////////////////////////
	/**
	 * 写存储文件
	 * @param strFileName
	 * @throws Exception 
	 */
	private void packFilterECGFile(String strFileName,String path) throws Exception {
		
		if(strFileName == null || path == null || "".equals(path)) {
			new NullPointerException();
			return;
		}
		
		/*******创建文件目录*******/
		File strPath = createDir(path);
		
		/*****创建真正的文件*******/
		String strName = strFileName + ".FECG";
		mSaveFilterPath = strPath.getPath() + "/" + strName;
		File file = new File(mSaveFilterPath);
		if(file.exists()) {
			if(file.delete())file.createNewFile();
		}else {
			file.createNewFile();
		}
		
		// Until this allocation, writeFilterEcgFile returns without writing.
		mFilterData = new byte[51200];
	}
	
	/**
	 * 写滤波心电数据文件
	 */
	private void writeFilterEcgFile(){		
		mFilterIndex = 0;
		FileOutputStream fileOut = null;
		int nTemp = 0;
		if (PC700ECG12Thread.mArrayECG12 != null)
			nTemp = PC700ECG12Thread.mArrayECG12.size();

		if (nTemp <= 0 || mFilterData == null)
			return;
		
		for (int i = 0; i < nTemp; i++) {
			ECG12Data[] ecg12Data = PC700ECG12Thread.mArrayECG12.remove(0);
			/****写文件****/
			for(int j = 0; j < ecg12Data.length; j++) {
				// Values are written per ECG12Data in array order, each buf value as four
				// little-endian bytes.
				for(int k = 0;k < ecg12Data[j].buf.length; k++) {
					int nValue = ecg12Data[j].buf[k]; 
					mFilterData[mFilterIndex++] = (byte)(nValue& 0xff);
					mFilterData[mFilterIndex++] = (byte)((nValue& 0xff00) >> 8);
					mFilterData[mFilterIndex++] = (byte)((nValue& 0xff0000) >> 16);
					mFilterData[mFilterIndex++] = (byte)((nValue& 0xff000000) >> 24);
				}
			}
		}
		
		try {
			fileOut = new FileOutputStream(mSaveFilterPath, true);
			fileOut.write(mFilterData, 0, mFilterIndex);
			fileOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			mCallBack.ECG12_SaveException(e.getMessage());
		} finally {
			try {
				if (fileOut != null)
					fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.ECG12_SaveException(e.getMessage());
			}
		}
	}	

	/**
	 * 创建滤波文件
	 */
	public void createFilterECG12File() {
		// A non-null mArrayECG12 makes the next WriteRunnable also create the .FECG file and drain
		// this vector.
		PC700ECG12Thread.mArrayECG12 = new Vector<>();
	}
	
	//////////////////////////////以下是读写文件的线程//////////////////////////////////
	class WriteRunnable implements Runnable{

		String ecgFile;
		String addr;		
		
		public WriteRunnable(String strfile,String mAddr) {
			ecgFile = strfile;
			addr = mAddr;
			bStopSave = false;
		}
		@Override
		public void run() {
			
			try {
				// The steps run in order. Any failure aborts before the loop, so no data is
				// written.
				PackECGFile(ecgFile, addr);
				PackIniFile(ecgFile,addr);
				if(PC700ECG12Thread.mArrayECG12 != null)
					packFilterECGFile(ecgFile,addr);
			} catch (Exception e) {
				e.printStackTrace();
				mCallBack.ECG12_SaveException(e.getMessage());
				return;
			}			
			
			// The loop writes roughly once per second until bStopSave is set. stopSave and close
			// only set the flag and sleep; startSave also waits for the thread to end.
			while(!bStopSave) {					
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The sleep comes before the writes. When the flag is set during a sleep, one last
				// pass still saves the data collected so far before the loop exits.
				writeEcgFile();
				writeFilterEcgFile();
			}
		}
	}
	
	class ReadRunnable implements Runnable {
		
		String sdFilePath;
		String fileName;
		
		public ReadRunnable(String filename,String path) {
			sdFilePath = path;
			fileName = filename;
			bStopReplay = false;
		}
		
		@Override
		public void run() {
			try {
				// Replay reads only the raw .ECG file, not .FECG.
				String filePath = sdFilePath + "/" + fileName + ".ECG";
				FileInputStream fis = new FileInputStream(filePath);
				BufferedInputStream input = new BufferedInputStream(fis);
				// For example, with avgRate 16000, a 160000-byte file reports 10 seconds.
				mFileLength = fis.available();
				mCallBack.ECG12_ReplayTime(mFileLength/avgRate, mFileLength);
				// A full 1024-byte read decodes into 256 values.
				byte[] Data = new byte[1024];
				int nIndex = 0;
				while ((nIndex = input.read(Data)) != -1) {
					if(bStopReplay) {						
						break;
					}
					int i = 0;
					while(i < nIndex) {
						// 4个字节组合成一个值(低字节在前)
						int unLead1 = (Data[i++] & 0xff)+(((Data[i++] << 8) &0xff00))
								+(((Data[i++] << 16) &0xff0000)+((Data[i++] << 24) &0xff000000));
						try {
							// Blocks while 7000 values are queued, pacing file reading to whoever
							// drains the queue.
							mEcgQueue.put(unLead1);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
				input.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mCallBack.ECG12_ReplayException(e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				mCallBack.ECG12_ReplayException(e.getMessage());
			}
		}
	}
}
