/*
 * Converts recordings between ECGFile/SPOFile objects and fixed binary layouts. readFileData turns
 * a stream into a Vector of unsigned byte values, and AnalyseECGFile, AnalyseSPOFile or
 * AnalyseSCPFile walk it with a running offset to fill an object. PackECGFile and PackSPOFile
 * write the matching layouts into a directory. Multi-byte fields are big-endian in the ECG and SPO
 * layouts and little-endian in the SCP layout, and the static setFileName, if set before a pack
 * call, replaces the index-based file name.
 */
package com.fennolor.filemanage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FileOperation {
	/**
	 * Base name without extension for the next pack call; both pack methods reset it to null at
	 * their end, but an exception thrown earlier leaves it set for the following call.
	 */
	public static String setFileName;
	
	/*
	 * 将ECGFile类存储成ECG文件
	 */
	//这里的addr是一个文件夹路径，函数会在此新建一个与ECG文件数据一致的文件
	public static void PackECGFile(ECGFile ecg,String addr)throws Exception
	{
		// An empty addr counts as missing too; all three cases raise NullPointerException.
		if(ecg==null||addr==null||addr.equals(""))
		{
			throw new NullPointerException();
		}
		// mkdir creates only the last path level, so with a missing parent the folder is not made
		// and opening the output stream later throws FileNotFoundException.
		File ecgdir=new File(addr);
		if(ecgdir.exists())
		{
			if(ecgdir.isFile())
			{
				throw new Exception("Addr is not a directory");
			}
		}
		else
			ecgdir.mkdir();
		String fileName;
		if(setFileName!=null)
			fileName=setFileName+".ECG";
		else
			fileName=ecg.nIndex+".ECG";
		// Example: nIndex 300 with no setFileName gives addr/300.ECG.
		File file=new File(ecgdir.getPath()+"/"+fileName);
		// An existing file is replaced; only a failed delete aborts with an exception.
		if(file.exists())
		{
			if(file.delete())
			{
				file.createNewFile();
			}
			else
			{
				throw new Exception(file.getPath()+" is exist");
			}
		}
		
		
		// Fixed layout: a 24-byte header ending in unitType at offset 23, 30 zero bytes, 7 time
		// bytes at 54, the fields at 61–69, 438 zero bytes, 4500 two-byte samples from 508, then
		// zeros; AnalyseECGFile reads the same offsets.
		byte []data=new byte[10040];
		int ptr=0;
		
		/*********************ECGFile Header**************/
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x10);	//0x0010			
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x10);
		data[ptr++]=(byte) (0x02);
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x02);
		data[ptr++]=(byte) (0x10);//0x0210
		data[ptr++]=(byte) (0x23);
		data[ptr++]=(byte) (0x28);
		data[ptr++]=(byte) (0x25);
		data[ptr++]=(byte) (0x38);
		data[ptr++]=(byte) (0x02);
		data[ptr++]=(byte) (0x00);//0x0002
				
		data[ptr++]=(byte) (0x01);
		data[ptr++]=(byte) (0x01);
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x00);
		
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) (0x00);
		data[ptr++]=(byte) ecg.unitType;		//UnitType
		
		for(int i=0;i<30;i++)
			data[ptr++]=(byte) (0x00);
		
		//time
		String [] date_time;
		// time must have the form "Y-M-D H:M:S"; a null time, a missing part or a non-numeric part
		// throws here with NullPointerException, ArrayIndexOutOfBoundsException or
		// NumberFormatException.
		date_time=ecg.time.split(" ");
		String []yearline;
		yearline=date_time[0].split("-");
		// The year takes two big-endian bytes; month through second take one byte each.
		data[ptr++]=(byte)(Integer.valueOf(yearline[0])>>>8);
		data[ptr++]=(byte)(Integer.valueOf(yearline[0])&0xff);
		data[ptr++]=(byte)(Integer.valueOf(yearline[1])&0xff);
		data[ptr++]=(byte)(Integer.valueOf(yearline[2])&0xff);
		
		yearline=date_time[1].split(":");
		data[ptr++]=(byte)(Integer.valueOf(yearline[0])&0xff);
		data[ptr++]=(byte)(Integer.valueOf(yearline[1])&0xff);
		data[ptr++]=(byte)(Integer.valueOf(yearline[2])&0xff);
		
		data[ptr++]=(byte)ecg.nMeasureMode;
		// Index and average heart rate use two big-endian bytes, e.g. nIndex 300 becomes 0x01
		// 0x2C.
		data[ptr++]=(byte)(ecg.nIndex>>>8); //index
		data[ptr++]=(byte)(ecg.nIndex&0xff); //index
		data[ptr++]=(byte)ecg.nGain;
		
		data[ptr++]=(byte)ecg.nSmoothingMode;
		data[ptr++]=(byte)(0);
		
		data[ptr++]=(byte)(ecg.nAverageHR>>>8); //heart rate
		data[ptr++]=(byte)ecg.nAverageHR; //heart rate
		data[ptr++]=(byte)ecg.nAnalysis;
		
		for(int i=0;i<200;i++)
			data[ptr++]=(byte)(0);
		for(int i=0;i<42;i++)
			data[ptr++]=(byte)(0);
		data[ptr++]=(byte)(0);
		for(int i=0;i<60;i++)
			data[ptr++]=(byte)(0);
		for(int i=0;i<60;i++)
			data[ptr++]=(byte)(0);
		for(int i=0;i<75;i++)
			data[ptr++]=(byte)(0);
		
		int i=0;
		// Writes up to 4500 samples big-endian; with a shorter list the loop ends when get throws
		// IndexOutOfBoundsException.
		for(i=0;i<4500;i++)
		{
			try{
				data[ptr++] = (byte) ((ecg.ecgData.get(i)>>>8)&0xff);
				data[ptr++] = (byte) (ecg.ecgData.get(i)&0xff);
			}
			catch(IndexOutOfBoundsException e)
			{
				break;
			}
		}
		for(int j=0;j<4500-i;j++)
		{
			data[ptr++] = (byte) (0);
		}
		
		for(int j=0;j<512;j++)
			data[ptr++] = (byte) (0x0);
		// An IOException from opening or writing propagates to the caller.
		FileOutputStream fops=new FileOutputStream(file);
		fops.write(data);
		fops.close();
		setFileName=null;
		return;
	}
	
	/**
	 * Parses the layout PackECGFile writes; input under 10000 values returns null, and the last
	 * read is at offset 9507.
	 */
	public static ECGFile AnalyseECGFile(Vector<Integer> listdata)
	{
		if(listdata==null||listdata.size()<10000)
			return null;
		ECGFile ecg=new ECGFile();
		int ptr=0;
		int count=0;
		
		// unitType is the last header byte, at offset 23.
		ptr=23;
		ecg.unitType = listdata.get(ptr++)&0xff;	//Unit Type
		
		int temp=0;
		// Time is rebuilt as "Y-MM-DD HH:MM:SS", with one-digit parts zero-padded and the year
		// unpadded.
		ptr=54; //time
		temp=((listdata.get(ptr++)&0xff)<<8)+(listdata.get(ptr++)&0xff);
		StringBuffer StrBuf=new StringBuffer();
		StrBuf.append(temp);
		temp=listdata.get(ptr++)&0xff;
		StrBuf.append('-').append((temp<10)?("0"+temp):(temp));
		temp=listdata.get(ptr++)&0xff;
		StrBuf.append('-').append((temp<10)?("0"+temp):(temp));

		temp=listdata.get(ptr++)&0xff;
		String strhour=(temp<10)?("0"+temp):(""+temp);
		temp=listdata.get(ptr++)&0xff;
		String strmin=(temp<10)?("0"+temp):(""+temp);
		temp=listdata.get(ptr++)&0xff;
		String strsec=(temp<10)?("0"+temp):(""+temp);
		
		StrBuf.append(" ")
			.append(strhour).append(":").append(strmin).append(":")
			.append(strsec);
		ecg.time=StrBuf.toString();
		
		
		
		ecg.nMeasureMode = listdata.get(ptr++)&0xff;
		ecg.nIndex = ((listdata.get(ptr++)&0xff)<<8)+(listdata.get(ptr++)&0xff);
		ecg.nGain = listdata.get(ptr++)&0xff;	//Gain
		ecg.nSmoothingMode = listdata.get(ptr++)&0xff;	//ts Mode

		// Offset 66 is skipped; the heart rate follows big-endian at 67–68.
		temp=listdata.get(ptr++)&0xff;		//reserve
		ecg.nAverageHR = ((listdata.get(ptr++)&0xff)<<8)+(listdata.get(ptr++)&0xff);
		ecg.nAnalysis = listdata.get(ptr++)&0xff;
		

		// These skips total 438 bytes (200+42+1+195), the padding PackECGFile writes, moving ptr
		// from 70 to the first sample at 508.
		for(int i=0;i<200;i++)
			ptr++;
		
		for(int i=0;i<42;i++)
			ptr++;
		
		ptr++;
		
		for(int i=0;i<195;i++)
			ptr++;

		while(count<4500)
		{
			// Only the low 4 bits of the high byte are kept, giving 12-bit samples: bytes 0x18
			// 0x34 give 0x834 = 2100.
			temp=((listdata.get(ptr++)&0xf)<<8)+(listdata.get(ptr++)&0xff);
			ecg.ecgData.add(temp);
			count++;
		}
		
		return ecg;
	}
	
	/**
	 * Parses the layout PackSPOFile writes: index at offsets 3–4, mode at 5, time at 6–12, byte
	 * count at 13–14, records from 15. Null or empty input returns null; shorter non-empty input
	 * throws ArrayIndexOutOfBoundsException from get.
	 */
	public static SPOFile AnalyseSPOFile(Vector<Integer> data)
	{
		if(data==null||data.isEmpty())
			return null;
		SPOFile spo=new SPOFile();
		spo.nIndex=((data.get(3)&0xff)<<8)+(data.get(4)&0xff);
		// Taken unmasked; values from readFileData are already 0–255.
		spo.nMeasureMode=data.get(5);
		int index=6;
		int temp=(data.get(index++)&0xff)<<8;
		temp+=data.get(index++)&0xff;
		StringBuilder StrBuf=new StringBuilder();
		StrBuf.append(temp);
		temp=data.get(index++)&0xff;
		StrBuf.append('-').append(temp>=10?String.valueOf(temp):("0"+temp));
		temp=data.get(index++)&0xff;
		StrBuf.append('-').append(temp>=10?String.valueOf(temp):("0"+temp));
		
		temp=data.get(index++)&0xff;
		String strhour=temp>=10?String.valueOf(temp):("0"+temp);
		temp=data.get(index++)&0xff;
		String strmin=temp>=10?String.valueOf(temp):("0"+temp);
		temp=data.get(index++)&0xff;
		String strsec=temp>=10?String.valueOf(temp):("0"+temp);
		StrBuf.append(" ")
				.append(strhour)
				.append(":")
				.append(strmin)
				.append(":")
				.append(strsec);
		spo.time=StrBuf.toString();
		
		temp=(data.get(index++)&0xff)<<8;
		temp+=data.get(index++)&0xff;	//Data Length
		List<Integer> spoData=new ArrayList<Integer>();
		List<Integer> prData=new ArrayList<Integer>();

		// Each record is 3 bytes, one SPO byte and a big-endian two-byte PR, so a count of 9
		// yields 3 records and any remainder bytes are ignored.
		for(int i=0;i<temp/3;i++)
		{
			spoData.add(data.get(index++)&0xff);
			prData.add(((data.get(index++)&0xff)<<8)+(data.get(index++)&0xff));
		}
		// These keys are the ones PackSPOFile looks up.
		spo.data.put("spo", spoData);
		spo.data.put("PR", prData);
		return spo;
	}
	
	/**
	 * Writes spo as a 15-byte header plus 3 bytes per record into addr.
	 */
	public static void PackSPOFile(SPOFile spo,String addr)throws Exception
	{
		if(spo==null||addr==null||addr.equals(""))
		{
			throw new NullPointerException();
		}
		
		File fileDir=new File(addr);
		// A regular file at addr is rejected; a missing directory is made with mkdir, which
		// creates only the last level.
		if(fileDir.isFile())
		{
			throw new Exception("Addr is not a directory");
		}
		if(!fileDir.exists())
		{
			fileDir.mkdir();
		}
		String fileName;
		if(setFileName!=null)
			fileName=setFileName+".SPO";
		else fileName=spo.nIndex+".SPO";
		File file=new File(fileDir.getPath()+"/"+fileName);
		// An existing file is left alone, nothing is written and the caller gets an exception.
		// setFileName also stays set in this case.
		if(file.exists())
		{
			throw new Exception("File "+file.getPath()+" is exist");
		}
		// The record count comes from the "spo" list; the "PR" list must hold at least as many
		// entries or get throws.
		int dataLen=spo.data.get("spo").size()*3;
		
		byte []data=new byte[dataLen+15];
		int index=0;
		data[index++]=0;
		data[index++]=1;
		data[index++]=0;
		data[index++]=(byte) (spo.nIndex>>>8);
		data[index++]=(byte) (spo.nIndex&0xff);
		data[index++]=(byte) spo.nMeasureMode;
		String []strtime=spo.time.split(" ");
		String []strdate=strtime[0].split("-");
		data[index++]=(byte) (Integer.valueOf(strdate[0])>>>8);
		data[index++]=(byte) (Integer.valueOf(strdate[0])&0xff);
		data[index++]=(byte) (Integer.valueOf(strdate[1])&0xff);
		data[index++]=(byte) (Integer.valueOf(strdate[2])&0xff);
		strdate=strtime[1].split(":");
		data[index++]=(byte) (Integer.valueOf(strdate[0])&0xff);
		data[index++]=(byte) (Integer.valueOf(strdate[1])&0xff);
		data[index++]=(byte) (Integer.valueOf(strdate[2])&0xff);
		// The byte count is stored in 16 bits, so it only round-trips for up to 21845 records
		// (65535 bytes); AnalyseSPOFile uses it to know how many records follow.
		data[index++]=(byte) (dataLen>>>8);
		data[index++]=(byte) (dataLen&0xff);
		
		for(int i=0;i<dataLen/3;i++)
		{
			data[index++]=(byte) (spo.data.get("spo").get(i)&0xff);
			data[index++]=(byte) (spo.data.get("PR").get(i)>>>8);
			data[index++]=(byte) (spo.data.get("PR").get(i)&0xff);
		}
		
		
		// Open and write errors are printed, not thrown, so the method can return normally with
		// nothing or part of the data written, and setFileName is still cleared.
		FileOutputStream fops=null;
		try {
			fops = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		if(fops!=null)
		{
			try {
				fops.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			} finally
			{
				try {
					fops.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setFileName=null;
		return;
	}
	
	/**
	 * Reads the whole stream into one Vector, one Integer 0–255 per byte, then closes it; null
	 * input returns null and an empty stream gives an empty Vector. A read error propagates before
	 * close is reached.
	 */
	public static Vector<Integer> readFileData(InputStream input) throws IOException
	{
		if(input==null)
			return null;
		Vector<Integer> data=new Vector<Integer>();
		int len=0;
		byte []buf=new byte[1024];
		while((len=input.read(buf))!=-1)
		{
			for(int i=0;i<len;i++)
			{
				data.add(buf[i]&0xff);
			}
		}
		
		input.close();
		return data;
	}
	/**
	 * Reads six section pointers, then the date and time from list position 1, samples from
	 * position 4 and measurements from position 5; unitType keeps its default. Input under 9000
	 * values returns null, yet offsets taken from the file can still throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ECGFile AnalyseSCPFile(Vector<Integer> rawdata) throws Exception
	{
		if(rawdata==null||rawdata.size()<9000)
			return null;
		ECGFile ecg=new ECGFile();
		// Clearing the shared static list drops pointers from any earlier parse, for every ECGFile
		// object.
		ECGFile.sectionInfoList.clear();
		int ptr=22;
		// Six 10-byte entries start at offset 22; each keeps the first byte as ID and the low 16
		// bits of the little-endian length and offset, e.g. offset bytes 0xC8 0x00 give 200.
		for(int i=0;i<6;i++)
		{
			ECGFile.sectionInfo se=new ECGFile.sectionInfo();
			se.sectionID=rawdata.get(ptr++)&0xff;
			rawdata.get(ptr++);
			//little-endian values
			se.sectionLength=(rawdata.get(ptr++)&0xff)+((rawdata.get(ptr++)&0xff)<<8);
			rawdata.get(ptr++);
			rawdata.get(ptr++);
			se.sectionIndex=(rawdata.get(ptr++)&0xff)+((rawdata.get(ptr++)&0xff)<<8);
			rawdata.get(ptr++);
			rawdata.get(ptr++);
			ecg.sectionInfoList.add(se);
		}
		
		int temp;
		
		// Sections are chosen by list position, not by sectionID; the year is little-endian,
		// followed by month and day.
		ptr=ecg.sectionInfoList.get(1).sectionIndex+15;//人口学资料
		rawdata.get(ptr++);//id
		rawdata.get(ptr++);//version number
		rawdata.get(ptr++);//length
		temp=rawdata.get(ptr++)&0xff;
		temp+=(rawdata.get(ptr++)&0xff)<<8;
		int year=temp;
		temp=rawdata.get(ptr++)&0xff;
		String month=temp<10?("0"+temp):(String.valueOf(temp));
		temp=rawdata.get(ptr++)&0xff;
		String day=temp<10?("0"+temp):(String.valueOf(temp));
		StringBuilder stbuf=new StringBuilder();
		stbuf.append(year).append("-").append(month).append("-").append(day);
		ecg.time=stbuf.toString();
		String hourOfDay;
		String minute;
		String second;
		// Three bytes are skipped before hour, minute and second, appended in the same "HH:MM:SS"
		// form as the other parsers.
		rawdata.get(ptr++);//Month
		rawdata.get(ptr++);	//day
		rawdata.get(ptr++);	//year
		temp=rawdata.get(ptr++)&0xff; //hour
		hourOfDay=temp<10?("0"+temp):(String.valueOf(temp));
		temp=rawdata.get(ptr++)&0xff; //minute
		minute=temp<10?("0"+temp):(String.valueOf(temp));
		temp=rawdata.get(ptr++)&0xff; //second
		second=temp<10?("0"+temp):(String.valueOf(temp));
		ecg.time+=" "+hourOfDay+":"+minute+":"+second;
		
		// After 6 skipped bytes, a little-endian byte count gives count/2 samples, e.g. 9000 bytes
		// yield 4500 samples.
		ptr=ecg.sectionInfoList.get(4).sectionIndex+15+2;//waveform
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		temp=(rawdata.get(ptr++)&0xff);
		temp+=(rawdata.get(ptr++)&0xff)<<8;
		for(int i=0;i<temp/2;i++)
		{
			int sample=(rawdata.get(ptr++)&0xff);
			sample+=(rawdata.get(ptr++)&0xff)<<8;
			// Samples are little-endian and cut to 12 bits: bytes 0x34 0x18 give 0x1834 & 0xfff =
			// 0x834 = 2100.
			ecg.ecgData.add(sample&0xfff);
		}
		// Each measurement follows skipped bytes: HR (two bytes, little-endian) after 3; gain,
		// analysis and measure mode, one byte each, after 3 more each; the index (two bytes) after
		// 12; smoothing mode after 40 more.
		ptr=ecg.sectionInfoList.get(5).sectionIndex+15;//measurementData
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		temp=rawdata.get(ptr++)&0xff;
		ecg.nAverageHR=temp;
		temp=rawdata.get(ptr++)&0xff;
		ecg.nAverageHR+=temp<<8;
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		ecg.nGain=rawdata.get(ptr++)&0xff;
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		ecg.nAnalysis=rawdata.get(ptr++)&0xff;
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);//turbo flag
		ecg.nMeasureMode=rawdata.get(ptr++)&0xff;	//turbo mode
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		temp=rawdata.get(ptr++)&0xff;
		ecg.nIndex=temp;
		temp=rawdata.get(ptr++)&0xff;
		ecg.nIndex+=temp<<8;
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		
		for(int i=0;i<17;i++)
		{
			rawdata.get(ptr++);
			rawdata.get(ptr++);
		}
		
		
		rawdata.get(ptr++);
		rawdata.get(ptr++);
		rawdata.get(ptr++);//Derived BP Flag
		ecg.nSmoothingMode=rawdata.get(ptr++)&0xff;
		return ecg;
	}
}
