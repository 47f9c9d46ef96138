/*
 * Formats a date with the caller's pattern and falls back to a rewritten pattern when
 * SimpleDateFormat rejects the original. When the pattern used "Do", it adds an English ordinal
 * suffix to the day number.
 */
package com.jalmeren.jalmeren.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatHandler {

	public String formatconverter(String pformat, Date datetobeconvert) {
		SimpleDateFormat sdf ;
		String convertDate = "" ;
		boolean flag = false;
		try {						
			sdf = new SimpleDateFormat(pformat);	
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			sdf = null;
		}
		if (sdf==null) {
		// 'o' is not a SimpleDateFormat letter, so "Do" becomes plain "d" and flag records that
		// the ordinal must be added afterwards.
		if (pformat.contains("Do")){
			pformat = pformat.replace("Do", "d");
			flag = true;
		} if(pformat.contains("ddd")){
			pformat = pformat.replace("ddd", "EEE");
		}
		sdf = new SimpleDateFormat(pformat);
		}convertDate =  sdf.format(datetobeconvert);
		if (flag) {
			Log.e("Date", convertDate);
			// Replaces the first day number that follows a space and is not followed by another
			// digit, so day 2 turns " 2," into " 2nd,".
			convertDate  = convertDate.replaceFirst(" "+datetobeconvert.getDate()+"(?!\\d)", " "+ordinal(datetobeconvert.getDate()));
	}
		return convertDate;
	}
	

	 public String ordinal(int i) {
		    String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
		    // Days 11, 12 and 13 take "th"; otherwise the last digit picks the suffix, so 112
		    // gives 112th and 22 gives 22nd.
		    switch (i % 100) {
		    case 11:
		    case 12:
		    case 13:
		        return i + "th";
		    default:
		        return i + sufixes[i % 10];

		    }
		}

}
