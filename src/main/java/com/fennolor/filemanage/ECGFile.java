/*
 * Holds one ECG recording as public fields, header values plus a list of samples, which
 * FileOperation's pack and parse methods fill and read.
 */
package com.fennolor.filemanage;

import java.util.ArrayList;
import java.util.List;

public class ECGFile {
	/**
	 * One section pointer, filled by AnalyseSCPFile: the ID byte plus the low 16 bits of the
	 * length and offset.
	 */
	public static class sectionInfo{
		public int  sectionID;
		public int  sectionLength;
		public int  sectionIndex;
		
		@Override
		public String toString() {
			return "sectionInfo [sectionID=" + sectionID + ", sectionLength="
					+ sectionLength + ", sectionIndex=" + sectionIndex + "]";
		}
		
	}
	public static final int SMOOTHINGMODE_NORMAL		= 0x00;
	public static final int SMOOTHINGMODE_ENHANCE    		= 0x01;

	public static final int MEASUREMODE_QUICK     		 	= 0x00;
	public static final int MEASUREMODE_CONTINUOUS   	= 0x01;
	
	public int nMeasureMode;
	public int nSmoothingMode;
	/**
	 * Static, so every instance shares it; AnalyseSCPFile clears and refills it on each call.
	 */
	public static List<sectionInfo> sectionInfoList =new ArrayList<sectionInfo>();
	public int unitType = 0x01;
	public String time;
	public int nIndex;
	public List<Integer> ecgData = new ArrayList<Integer>();
	public int nAverageHR;
	public int nGain = 0x02;
	public int nAnalysis;
	@Override
	public String toString() {
		return "ECGFile [nMeasureMode=" + nMeasureMode + ", nSmoothingMode="
				+ nSmoothingMode + ", time=" + time + ", ecgData="
				+ ecgData.size() + ", nAverageHR=" + nAverageHR + ", nGain="
				+ nGain + ", nAnalysis=" + nAnalysis + ", nIndex=" + nIndex
				+ "]";
	}
	
}
