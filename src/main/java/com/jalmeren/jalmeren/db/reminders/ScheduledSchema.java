/*
 * Stores concrete occurrences of a reminder: one row per action and computed moment, with the
 * moment kept in scheduledDate as epoch milliseconds in text form. Three findOrCreateBySchedule
 * overloads turn daily, monthly and specific-date API schedules into a first occurrence, each
 * deduplicating on reminder_id, scheduledDate and actionId before inserting. checkRecurrency later
 * extends a stored weekly or monthly row forward to the present by copying it with new dates
 * through findOrCreateNewSchedule. dismissSchedule flags a row so that ReminderSchema.destroy no
 * longer cancels its notification.
 */
package com.jalmeren.jalmeren.db.reminders;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduledSchema extends Table {

    static String tableName = "scheduled";
    /**
     * selectedDays holds the sum of weekday constants for daily rows and dayOfMonth the day for
     * monthly rows; each is 0 for the other kinds, which is how checkRecurrency tells them apart.
     */
    static Column[] columns = new Column[] {
        new Column("reminder_id", "integer not null"),
        new Column("scheduleId", "integer not null"),
        new Column("actionId", "text not null"),
        new Column("scheduledDate", "text not null"),
        new Column("dismissed", "integer not null"),
        new Column("title", "text not null"),
        new Column("description", "text not null"),
        new Column("selectedDays", "integer"),
        new Column("dayOfMonth", "integer"),
        new Column("scheduledTime", "text")
    };
    
    /**
     * The reminders row _id, not the API reminderId.
     */
    public Integer reminder_id;
    public Integer scheduleId;
    public String actionId;
    public String scheduledDate;
    public Integer dismissed;
    public String title;
    public String description;
    public Integer selectedDays, dayOfMonth;
    public String scheduledTime;
    
    @Override
    Column[] getColumns() {
        return columns;
    }

    @Override
    String getTableName() {
        return tableName;
    }

    public ScheduledSchema fromCursor(Cursor cursor) {
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        setValues(scheduledSchema, cursor);
        return scheduledSchema;
    }
    
    public List<ScheduledSchema> getAll() {
        return this.getAll(null, null);
    }
    
    public List<ScheduledSchema> getAll(String whereClause, String[] args) {
        List<ScheduledSchema> all = new ArrayList<ScheduledSchema>();
        // Same projection as Table.setValues expects, with _id first.
        Cursor cursor = ReminderDBHelper.getInstance().query(this.getTableName(), this.getAllColumnsNames(), whereClause, args, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ScheduledSchema scheduledSchema = fromCursor(cursor);
            all.add(scheduledSchema);
            cursor.moveToNext();
        }
        cursor.close();
        return all;
    }
    
    /**
     * Only the dismissed flag changes; the row stays, so the findOrCreate calls still find it and
     * do not recreate the occurrence.
     */
    public static void dismissSchedule(Integer id) {
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        
        ContentValues values = new ContentValues();
        values.put("dismissed", 1);
        
        database.update(
                scheduledSchema.getTableName(), 
                values, 
                "_id = ?", new String[] {Integer.toString(id)});
    }
    
    /**
     * Daily overload: places scheduledTime on the first selected weekday starting from today and
     * stores that single occurrence; returns null for an unusable action id, an unparsable time or
     * no selected days.
     */
    public static ScheduledSchema findOrCreateBySchedule(ReminderSchedule schedule, String actionId, DailyReminderSchedule dailySchedule, String scheduledTime, ReminderSchema reminderSchema, String title, String description) {
        if (actionId == null || actionId.equals("") || actionId.equals("0")) {
            return null;
        }
        
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        
        Calendar cal = Calendar.getInstance(Locale.US);
        // hh with a marker expects a 12-hour time such as 08:30 PM; a value like 20:30 with no
        // marker fails to parse and the method returns null.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.US);
        
        
        try {
            Date date = formatter.parse(scheduledTime);
            cal.setTimeInMillis(date.getTime());
            // Parsing yields a time on the epoch day; this moves it onto today's year, month and
            // day while keeping hour and minute, so 08:30 PM becomes today at 20:30.
            cal.set(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH),Calendar.getInstance().get(Calendar.DATE));
            scheduledSchema.selectedDays = dailySchedule.getSelectedDays();
            // When selectedDays is 0 no flag is set, so nothing is scheduled.
            if (scheduledSchema.selectedDays == 0) return null;
            boolean selectedDays[] = scheduledSchema.getSelectedDaysConfig();
            // move forward to the first selected week day
            int dayOfWeek = getMyWeekDay(cal);
            // Today counts when selected, whatever the hour; otherwise one day is added at a time
            // until a selected weekday is reached.
            while (!selectedDays[dayOfWeek]) {
                cal.add(Calendar.DATE, 1);
                dayOfWeek = getMyWeekDay(cal);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        
        Date now = new Date();
        // Fallback when the reminder row has no _id: current epoch milliseconds narrowed to int,
        // used only as reminder_id.
        int reminderId = (int) now.getTime();
        
        if (reminderSchema.getId() != null) reminderId = reminderSchema.getId();
        String scheduledDateMilis = Long.toString(cal.getTimeInMillis());
        
        // Because the date is derived from today, a later sync on another day computes a new key
        // and inserts a further row instead of matching this one.
        Cursor cursor = database.query(
                scheduledSchema.getTableName(),
                scheduledSchema.getAllColumnsNames(),
                "reminder_id = ? AND scheduledDate = ? AND actionId = ?",
                new String[] {Integer.toString(reminderId), scheduledDateMilis, actionId},
                null, null, null);
        
        cursor.moveToFirst();

        // A match is returned as stored, keeping its _id and dismissed flag.
        if (!cursor.isAfterLast()) {
            
            scheduledSchema = scheduledSchema.fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
            scheduledSchema.reminder_id = reminderId;
            scheduledSchema.scheduleId = schedule.getScheduleId();
            scheduledSchema.actionId = actionId;
            scheduledSchema.dismissed = 0;
            // dayOfMonth 0 with a nonzero selectedDays sends this row to the weekly branch of
            // checkRecurrency.
            scheduledSchema.dayOfMonth = 0;
            scheduledSchema.scheduledDate = scheduledDateMilis;
            scheduledSchema.scheduledTime = scheduledTime;
            scheduledSchema.title = title;
            scheduledSchema.description = description;
            scheduledSchema.selectedDays = dailySchedule.getSelectedDays();
            scheduledSchema.create();
        }
        
        return scheduledSchema;
    }
    
    /**
     * Monthly overload: the first moment comes from the API calendar as is, and the row keeps
     * dayOfMonth and its time so checkRecurrency can step it month by month.
     */
    public static ScheduledSchema findOrCreateBySchedule(ReminderSchedule schedule, String actionId, MonthlyReminderSchedule monthlySchedule, ReminderSchema reminderSchema, String title, String description) {
        if (actionId == null || actionId.equals("") || actionId.equals("0")) {
            return null;
        }
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        
        SQLiteDatabase database = ReminderDBHelper.getInstance();
       
        String scheduledDate = Long.toString(monthlySchedule.getCalendar().getTimeInMillis());
        int reminderId = (int) new Date().getTime();
        if (reminderSchema.getId() != null) reminderId = reminderSchema.getId();
        
        Cursor cursor = database.query(
                scheduledSchema.getTableName(), 
                scheduledSchema.getAllColumnsNames(), 
                "reminder_id = ? AND scheduledDate = ? AND actionId = ?", 
                new String[] {Integer.toString(reminderId), scheduledDate, actionId}, 
                null, null, null);
        
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            scheduledSchema = scheduledSchema.fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
            scheduledSchema.reminder_id = reminderId;
            scheduledSchema.scheduleId = schedule.getScheduleId();
            scheduledSchema.actionId = actionId;
            scheduledSchema.dayOfMonth = monthlySchedule.getDayOfMonth();
            scheduledSchema.scheduledTime = monthlySchedule.getDayOfMonthTime();
            // When dayOfMonth is above 0, checkRecurrency takes its monthly branch for this row.
            scheduledSchema.selectedDays = 0;
            scheduledSchema.dismissed = 0;
            scheduledSchema.scheduledDate = scheduledDate;
            scheduledSchema.title = title;
            scheduledSchema.description = description;
            scheduledSchema.create();
        }
        
        return scheduledSchema;
    }
    
    /**
     * Specific-date overload: stores one non-recurring occurrence for the given date and time, and
     * returns null when they cannot be parsed or lie before now.
     */
    public static ScheduledSchema findOrCreateBySchedule(ReminderSchedule schedule, String actionId, SpecificDateReminderSchedule specificSchedule, ReminderSchema reminderSchema, String title, String description) {
        if (actionId == null || actionId.equals("") || actionId.equals("0")) {
            return null;
        }
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        
        Calendar calendar = Calendar.getInstance();
        // Cloned before parsing, so now stays the current moment for the past-date check.
        Calendar now = (Calendar) calendar.clone();
        
        try {
            // The date may come with or without a comma after the day; date and time are joined
            // with a space and parsed as one 12-hour value in the device's default zone.
            if (specificSchedule.getDate().contains(",")) {
                SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US);
                calendar.setTimeInMillis(fmt.parse(specificSchedule.getDate() + " " + specificSchedule.getTime()).getTime());
            } else {
                SimpleDateFormat fmt = new SimpleDateFormat("MMM dd yyyy hh:mm a", Locale.US);
                calendar.setTimeInMillis(fmt.parse(specificSchedule.getDate() + " " + specificSchedule.getTime()).getTime());
            }
            // dates in the past are not scheduled
            if (calendar.before(now)) {
                return null;
            }
        } catch (ParseException e) {
            return null;
        }
        
        String scheduledDate = Long.toString(calendar.getTimeInMillis());
        int reminderId = (int) new Date().getTime();
        if (reminderSchema.getId() != null) reminderId = reminderSchema.getId();
        
        Cursor cursor = database.query(
                scheduledSchema.getTableName(), 
                scheduledSchema.getAllColumnsNames(), 
                "reminder_id = ? AND scheduledDate = ? AND actionId = ?", 
                new String[] {Integer.toString(reminderId), scheduledDate, actionId}, 
                null, null, null);
        
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            scheduledSchema = scheduledSchema.fromCursor(cursor);
            cursor.close();
        } else {
            cursor.close();
            scheduledSchema.reminder_id = reminderId;
            scheduledSchema.scheduleId = schedule.getScheduleId();
            scheduledSchema.actionId = actionId;
            scheduledSchema.dismissed = 0;
            scheduledSchema.scheduledDate = scheduledDate;
            scheduledSchema.title = title;
            scheduledSchema.description = description;
            // Zero dayOfMonth and selectedDays make checkRecurrency do nothing for this row, and
            // scheduledTime is empty because the time is already in scheduledDate.
            scheduledSchema.dayOfMonth = 0;
            scheduledSchema.scheduledTime = "";
            scheduledSchema.selectedDays = 0;
            scheduledSchema.create();
        }
        
        return scheduledSchema;
    }
    
    
    /**
     * Inserts a copy of this row moved to the given moment unless one already exists; the match
     * uses scheduleId instead of reminder_id, and nothing is returned.
     */
    private void findOrCreateNewSchedule(Calendar calendar) {
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        
        String scheduledDate = Long.toString(calendar.getTimeInMillis());
        
        Cursor cursor = database.query(
                scheduledSchema.getTableName(), 
                scheduledSchema.getAllColumnsNames(), 
                "scheduleId = ? AND scheduledDate = ? AND actionId = ?", 
                new String[] {Integer.toString(scheduleId), scheduledDate, actionId}, 
                null, null, null);
        
        cursor.moveToFirst();

        if (cursor.isAfterLast()) {
            cursor.close();
            scheduledSchema.reminder_id = reminder_id;
            scheduledSchema.scheduleId = scheduleId;
            scheduledSchema.actionId = actionId;
            scheduledSchema.dismissed = 0;
            scheduledSchema.scheduledDate = scheduledDate;
            scheduledSchema.title = title;
            scheduledSchema.description = description;
            scheduledSchema.selectedDays = selectedDays;
            scheduledSchema.dayOfMonth = dayOfMonth;
            scheduledSchema.scheduledTime = scheduledTime;  
            scheduledSchema.create(); 
        } else {
            cursor.close();
        }
    }
    
    // Splits the selectedDays sum into flags indexed Monday (0) to Sunday (6)
    private boolean[] getSelectedDaysConfig() {
        boolean[] selectedDaysConfig = { false, false, false, false, false, false, false };
        int amount = selectedDays;
        int dateInts[] = new int[] {
              DailyReminderSchedule.REMINDER_DATE_MONDAY,
              DailyReminderSchedule.REMINDER_DATE_TUESDAY,
              DailyReminderSchedule.REMINDER_DATE_WEDNESDAY,
              DailyReminderSchedule.REMINDER_DATE_THURSDAY,
              DailyReminderSchedule.REMINDER_DATE_FRIDAY,
              DailyReminderSchedule.REMINDER_DATE_SATURDAY,
              DailyReminderSchedule.REMINDER_DATE_SUNDAY
            };
            // Greedy split: each pass walks from Sunday's constant down to Monday's and subtracts
            // any that still fits in the remainder, marking that day; the outer loop repeats until
            // nothing is left.
            while (amount > 0) {
                for (int i = 6; i >= 0; i--) {
                    if (amount >= dateInts[i]) {
                        selectedDaysConfig[i] = true;
                        amount -= dateInts[i];
                    }
                }
            }
        return selectedDaysConfig;
    }
    
    // Week day index starting at Monday (0) and ending at Sunday (6)
    private static int getMyWeekDay(Calendar calendar) {
        // DAY_OF_WEEK values do not depend on locale, so the US calendar used by the daily
        // overload does not shift this mapping.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        
        switch (day) {
        case Calendar.MONDAY:
            return 0;
        case Calendar.TUESDAY:
            return 1;
        case Calendar.WEDNESDAY:
            return 2;
        case Calendar.THURSDAY:
            return 3;
        case Calendar.FRIDAY:
            return 4;
        case Calendar.SATURDAY:
            return 5;
        // Calendar.SUNDAY lands here.
        default:
            return 6;
        }
    }
    
    // Creates the next occurrences of a monthly or weekly recurring schedule
    public void checkRecurrency() {
        // Monthly rows are checked first; a row with both fields at 0 is left alone.
        if (dayOfMonth > 0) {
            Date lastScheduledDate = new Date(Long.parseLong(scheduledDate));
            Date today = new Date();
            Calendar calNextMonth = Calendar.getInstance();
            Calendar calNextMonthLastDay = Calendar.getInstance();
            calNextMonth.setTime(lastScheduledDate);
            // Starting from the stored occurrence, each pass moves one month ahead and creates it,
            // stopping after the first occurrence that is not before now.
            while (calNextMonth.getTime().before(today)) {
                calNextMonth.add(Calendar.MONTH, 1);
                calNextMonthLastDay.setTime(calNextMonth.getTime());
                calNextMonthLastDay.add(Calendar.MONTH, 1);
                // Day 0 of the following month resolves to the last day of the current month
                // through lenient Calendar arithmetic.
                calNextMonthLastDay.set(Calendar.DAY_OF_MONTH, 0);
                Log.i("Last day of added month", calNextMonthLastDay.getTime().toGMTString());
                // Clamps short months: with dayOfMonth 31, February gets its last day, and because
                // the day is set again each pass, March returns to the 31st.
                if (calNextMonthLastDay.get(Calendar.DAY_OF_MONTH) < dayOfMonth) calNextMonth.set(Calendar.DAY_OF_MONTH, calNextMonthLastDay.get(Calendar.DAY_OF_MONTH));
                else calNextMonth.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Duplicates are skipped inside findOrCreateNewSchedule, so repeated calls over
                // the same range add nothing.
                findOrCreateNewSchedule(calNextMonth);
            }
        } else if (selectedDays > 0) {
            Date lastScheduledDate = new Date(Long.parseLong(scheduledDate));
            Date today = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(lastScheduledDate);
            boolean selectedDaysConfig[] = getSelectedDaysConfig();
            boolean okDate = false;
            // Each step adds one day and creates an occurrence on every selected weekday passed;
            // the loop ends at the first selected day that is not before now, so that one is
            // created too.
            while (cal.getTime().before(today) || !okDate) {
                cal.add(Calendar.DATE, 1);
                okDate = selectedDaysConfig[getMyWeekDay(cal)];
                if (okDate) findOrCreateNewSchedule(cal);
            }
        }
    }
    
}
