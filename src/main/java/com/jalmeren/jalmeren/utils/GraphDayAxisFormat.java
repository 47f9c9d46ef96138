package com.jalmeren.jalmeren.utils;

import android.util.Log;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Calendar;
import java.util.List;

/**
 * Class used to customize the labels for the x-axis on graphs.
 * Date objects for each data point are required in order to show correct label.
 */
public class GraphDayAxisFormat implements IAxisValueFormatter {
	/**
	 * Formats chart x positions as dates taken from calendarList by index.
	 */
	private final BarLineChartBase<?> chart;
	private final List<Calendar> calendarList;
	String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
	
	public GraphDayAxisFormat(BarLineChartBase<?> chart, List<Calendar> pCalendarList) {
		this.chart = chart;
		calendarList = pCalendarList;
	}
	
	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		// "value" represents the position of the label on the axis (x or y)
		int valueInt = (int) value;
		String label = "";
		// Positions outside the list get an empty label.
		if (calendarList.size() == 0 || valueInt < 0 || valueInt >= calendarList.size()) {
			return label;
		} else {
			Calendar cal = calendarList.get(valueInt);
			// Wider than 180 visible x units shows month and year, e.g. "Mar 2020"; otherwise
			// month and day, e.g. "Mar 5".
			if (chart.getVisibleXRange() > 180) {
				label = months[cal.get(Calendar.MONTH)] +" "+cal.get(Calendar.YEAR);
			}
			else {
				int day = cal.get(Calendar.DAY_OF_MONTH);
				Log.e("dayOfMonth", String.valueOf(day));
				Log.e("****", day == 0 ?"": day+" "+months[cal.get(Calendar.MONTH)]);
				if(day != 0){
					label = months[cal.get(Calendar.MONTH)] + " " + day;
				}
			}
			
			return label;
		}
	}
}
