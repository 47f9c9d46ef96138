/*
 * Shows each reminder's name and a readable schedule. setElements looks up the two text views and
 * fills them, and getReminderSchedule builds the schedule text according to the schedule type.
 * Daily schedules list the chosen weekdays from a bit mask plus the times, monthly ones give an
 * ordinal day per entry, and specific dates use each entry's own toString. Day names and fixed
 * phrases come from Engine's localized strings, with English defaults, read once when the adapter
 * is built.
 */
package com.jalmeren.jalmeren.adapters.reminders;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import com.jalmeren.jalmeren.adapters.viewholders.reminders.ReminderViewHolderAdapter;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.util.ArrayList;

public class ReminderAdapter extends BaseAdapter {	

	/**
	 * Bit flags for weekdays, with Monday as the lowest bit; all seven together make 127, the
	 * every-day value.
	 */
	public int								REMINDER_DATE_MONDAY			= 1;
	public int								REMINDER_DATE_TUESDAY			= 2;
	public int								REMINDER_DATE_WEDNESDAY			= 4;
	public int								REMINDER_DATE_THURSDAY			= 8;
	public int								REMINDER_DATE_FRIDAY			= 16;
	public int								REMINDER_DATE_SATURDAY			= 32;
	public int								REMINDER_DATE_SUNDAY			= 64;
	public int								REMINDER_DATE_EVERY_DAY			= 127; 
			
	/**
	 * Ordinal labels indexed by day of month minus one, each ending in a space.
	 */
	public String [] 						DAYS							= {"1st ",	"2nd ",	"3rd ",	"4th ",	"5th ",	"6th ",	"7th ",	"8th ",	"9th ",	"10th ","11th ","12th ","13th ","14th ","15th ","16th ","17th ","18th ","19th ","20th ","21st ","22nd ","23rd ","24th ","25th ","26th ","27th ","28th ","29th ","30th ","31st "};
	
	String 									kTextOfEachMonthAt   			= Engine.getInstance().getLocalizedString("kTextOfEachMonthAt", "of each month at");
	
	String 									kDayMon   						= Engine.getInstance().getLocalizedString("kDayMon", "Mon");
	String 									kDayTue   						= Engine.getInstance().getLocalizedString("kDayTue", "Tue");
	String 									kDayWed   						= Engine.getInstance().getLocalizedString("kDayWed", "Wed");
	String 									kDayThu   						= Engine.getInstance().getLocalizedString("kDayThu", "Thu");
	String 									kDayFri   						= Engine.getInstance().getLocalizedString("kDayFri", "Fri");
	String 									kDaySat   						= Engine.getInstance().getLocalizedString("kDaySat", "Sat");
	String 									kDaySun   						= Engine.getInstance().getLocalizedString("kDaySun", "Sun");
	
	String 									kTextEveryDay   				= Engine.getInstance().getLocalizedString("kTextEveryDay", "Every Day");
	
	public ReminderAdapter(Activity context, int viewResourceId, ArrayList<RestfulResource> pushNotificationList) {
		super(context, viewResourceId, pushNotificationList);
	}

	@Override
	public void setElements(View cellRow, Reminder reminder) {
		ReminderViewHolderAdapter holder = new ReminderViewHolderAdapter();
		holder = this.getElements(cellRow);
		
		holder.reminderName.setText(reminder.getName());
		holder.reminderSchedule.setText(getReminderSchedule(reminder.getReminderSchedule()));
		
		
	}

	@Override
	public ReminderViewHolderAdapter getElements(View cellRow) {
		ReminderViewHolderAdapter holder = new ReminderViewHolderAdapter();
		holder.reminderName = (TextView) cellRow.findViewById(R.id.reminderName);
		holder.reminderSchedule = (TextView) cellRow.findViewById(R.id.reminderSchedule);
		return holder;
	}
	/**
	 * A single view type whose rows are not recycled, so a view is never handed back for another position.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}  
	
	@Override
	public int getItemViewType(int position) {
		return Adapter.IGNORE_ITEM_VIEW_TYPE;
	}
	
	private String getReminderSchedule(ReminderSchedule reminderSchedule) {
		
		String reminderScheduleString="";
		
		switch (reminderSchedule.getScheduleType()) {
		
			// daily
			case 0:
				// Example: with Monday and Wednesday selected this gives "Mon, Wed, " followed by
				// the daily schedule's times text.
				reminderScheduleString = getSelectedDaysWithMask(reminderSchedule) + ", "
										+ reminderSchedule.getDailySchedule().getTimesWithMask();
				break;
				
			// monthly
			case 1:
				
				for (MonthlyReminderSchedule monthlyReminderSchedule: reminderSchedule.getMonthlySchedules()) {
					// Expects a day of month from 1 to 31; 21 picks "21st ". Each entry adds its
					// own line ending in a newline, so the text ends with one.
					reminderScheduleString = reminderScheduleString + DAYS[monthlyReminderSchedule.getDayOfMonth()-1] + " "
																	+ kTextOfEachMonthAt+" "
																	+ monthlyReminderSchedule.getDayOfMonthTime() + "\n"; 
				}
				break;
				
			// specific dates
			case 2:
				
				for (Object specificDateReminderSchedule: reminderSchedule.getSpecificSchedules()) {
					// Entries are cast to SpecificDateReminderSchedule, and each contributes its
					// toString followed by a newline.
					reminderScheduleString = reminderScheduleString + ((SpecificDateReminderSchedule) specificDateReminderSchedule).toString() + "\n"; 
				}
				break;

			default:
				reminderScheduleString = "";
				break;
		}
		
		return reminderScheduleString;
	}
	
	private String getSelectedDaysWithMask(ReminderSchedule reminderSchedule) {
		
		int selectedDays = reminderSchedule.getDailySchedule().getSelectedDays();
		
		int [] DAY_MASKS		  = {REMINDER_DATE_MONDAY, REMINDER_DATE_TUESDAY, REMINDER_DATE_WEDNESDAY, REMINDER_DATE_THURSDAY, REMINDER_DATE_FRIDAY, REMINDER_DATE_SATURDAY, REMINDER_DATE_SUNDAY};
		String [] DAYS 			  = {kDayMon, kDayTue, kDayWed, kDayThu, kDayFri, kDaySat, kDaySun};
		
		ArrayList<String> reminderScheduleDays = new ArrayList<String>();
		String daysString = "";
		
		if (selectedDays != REMINDER_DATE_EVERY_DAY) {
			// Greedy decoding from the largest flag down: each flag not above the remaining value
			// is recorded and subtracted. For 5, Wednesday (4) is taken, leaving 1, and then
			// Monday, leaving 0.
			do {
				for (int i = DAY_MASKS.length-1; i >= 0; i--) {
					if (selectedDays >= DAY_MASKS[i]) {
						reminderScheduleDays.add(DAYS[i]);
						selectedDays = selectedDays - DAY_MASKS[i]; 
					}
				}
			} while (selectedDays > 0);
			
			// Days were collected Sunday first, so walking the list backwards prints them Monday
			// first: [Wed, Mon] becomes "Mon, Wed, ".
			for (int j = reminderScheduleDays.size()-1; j >= 0; j--) {
				daysString = daysString + reminderScheduleDays.get(j) + ", ";
			}
			// Drops the trailing ", ". With a mask of 0 nothing is collected, so the string stays
			// empty and is returned as is.
			if (daysString.length() > 0) {
				daysString = daysString.substring(0, daysString.length()-2);
			}
		}
		else {
			daysString = kTextEveryDay;
		}
		
		return daysString;
	}
	
}
