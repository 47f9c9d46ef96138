/*
 * Computes a whole-year age from a birth date against the current date.
 */
package com.jalmeren.jalmeren.utils;

import java.util.Calendar;
import java.util.Date;

public class ConversionUtil{
	
	public int getAge(Date date) {
	    Calendar dob = Calendar.getInstance();
	    dob.setTime(date);  
	    Calendar today = Calendar.getInstance();
	    today.setTime(new Date());
	    int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
	    int monthDiff = today.get(Calendar.MONTH) - dob.get(Calendar.MONTH);
	    // Takes one off while this year's birthday is still ahead: born on the 20th and checked on
	    // the 10th of the same month, the plain year gap shrinks by one.
	    if (monthDiff < 0 || (monthDiff == 0 && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
	      age--;  
	    }
	    return age;
	  }
}
