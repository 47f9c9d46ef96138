/*
 * Holds one SpO2 record: a time string, integer lists keyed by the PI, PR and spo constants, a
 * density setting and a measurement mode taking one of the SPO2_MODE values.
 */
package com.fennolor.filemanage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPOFile {

	public String time;
	/**
	 * data = <PI, 数据><PR, 数据><spo, 数据>
	 */
	public Map<String, List<Integer>> data = new HashMap<String, List<Integer>>();// 各个数据
	public int nIndex; // 设置的密度
	public int nMeasureMode;// 侧量模式
	/**
	 * Keys for the data map; they are case-sensitive, and the SpO2 key is lower case.
	 */
	public static final String DATATYPEKEY_PI = "PI";
	public static final String DATATYPEKEY_PR = "PR";
	public static final String DATATYPEKEY_SPO = "spo";
	/**
	 * 血氧模式0：成人1：新生儿2：动物
	 */
	public static final int SPO2_MODE_ADULT = 0;
	public static final int SPO2_MODE_NEONATE = 1;
	public static final int SPO2_MODE_ANIMAL = 2;
	
}
