/*
 * Maps rows of the reminders table to public fields and turns reminders fetched from the API into
 * local rows. updateDbReminders finds or inserts one row per reminder, then hands each action and
 * schedule entry to the matching ScheduledSchema.findOrCreateBySchedule overload, which stores the
 * concrete occurrences. Occurrences point back through reminder_id, which holds the reminder row's
 * _id rather than its API reminderId. destroy follows that link to cancel notifications and delete
 * both sides.
 */
package com.jalmeren.jalmeren.db.reminders;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import java.util.ArrayList;
import java.util.List;

public class ReminderSchema extends Table {

    
    static String tableName = "reminders";
    
    /**
     * Order matters: Table.setValues reads cursor column i+1 into the field named by entry i, and
     * each name must match a public field below.
     */
    static Column[] columns = new Column[] {
        new Column("reminderId", "text not null"), 
        new Column("name", "text not null"), 
        new Column("scheduleType", "integer not null"), 
        new Column("notes", "text"), 
        new Column("startDate", "text"), 
        new Column("endDate", "text") 
    };
    
    public String reminderId;
    public String name;
    public Integer scheduleType;
    public String notes;
    public String startDate;
    public String endDate;
    
    public ReminderSchema() {
        super();
    }
    
    /**
     * Copies API values without an _id; the row only exists after create() is called.
     */
    public ReminderSchema(Reminder reminder) {
        super();
        this.name = reminder.getName();
        this.scheduleType = reminder.getReminderScheduleType();
        this.notes = reminder.getNotes();
        this.startDate = reminder.getStartDate();
        this.endDate = reminder.getEndDate();
        this.reminderId = reminder.getReminderId();
    }
    
    @Override
    public String getTableName() {
        return tableName;
    }
    
    @Override
    Column[] getColumns() {
        return columns;
    }
    
    public ReminderSchema fromCursor(Cursor cursor) {
        ReminderSchema reminderSchema = new ReminderSchema();
        setValues(reminderSchema, cursor);
        return reminderSchema;
    }
    
    public List<ReminderSchema> getAll() {
        return this.getAll(null, null);
    }
    
    public List<ReminderSchema> getAll(String whereClause, String[] args) {
        List<ReminderSchema> all = new ArrayList<ReminderSchema>();
        // Selecting getAllColumnsNames keeps _id at index 0, which setValues relies on; null where
        // and args return every row.
        Cursor cursor = ReminderDBHelper.getInstance().query(this.getTableName(), this.getAllColumnsNames(), whereClause, args, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            ReminderSchema reminder = fromCursor(cursor);
            all.add(reminder);
            cursor.moveToNext();
        }
        cursor.close();
        return all;
    }
    
    @Override
    public void deleteAll() {
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        // Occurrences are dropped and recreated first, so clearing reminders leaves no scheduled
        // rows behind; super then rebuilds the reminders table itself.
        database.execSQL("DROP TABLE IF EXISTS " + new ScheduledSchema().getTableName());
        database.execSQL(new ScheduledSchema().getCreateTable());
        super.deleteAll();
    }
    
    public void destroy(String reminderId, Context context) {
        List<ReminderSchema> reminders = this.getAll("reminderId = ?", new String[] {reminderId});
        
        // An unknown reminderId is a no-op; when several rows share it, only the first is handled.
        if (reminders.size() < 1) {
            return;
        }
        
        int reminder_id = reminders.get(0).getId();
        
        ScheduledSchema scheduledSchema = new ScheduledSchema();
        // Only undismissed occurrences are cancelled, and cancel is given each scheduled row's own
        // _id as the notification id.
        List<ScheduledSchema> allScheduled = scheduledSchema.getAll("reminder_id = ? AND dismissed = 0", new String[] {Integer.toString(reminder_id)});
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (ScheduledSchema scheduledReminder : allScheduled) {
            notificationManager.cancel(scheduledReminder.getId());
        }
        
        reminders.get(0).delete();
        
        // Occurrences are removed after the reminder row, matching on the numeric _id read before
        // the delete.
        scheduledSchema.delete("reminder_id = ?", new String[] {Integer.toString(reminder_id)});
    }
    
    public static ReminderSchema findOrCreateByReminder(Reminder reminder) {
        // Null, empty or "0" API ids yield null, and updateDbReminders skips such reminders.
        if (reminder.getReminderId() == null || reminder.getReminderId().equals("") || reminder.getReminderId().equals("0")) {
            return null;
        }
        ReminderSchema reminderSchema = new ReminderSchema();
        
        SQLiteDatabase database = ReminderDBHelper.getInstance();
        // With no open database the method returns a blank ReminderSchema whose getId() is null,
        // so the scheduling overloads fall back to a time-based reminder_id.
        if (database != null) {
        
            Cursor cursor = database.query(reminderSchema.getTableName(), reminderSchema.getAllColumnsNames(), "reminderId = ?", new String[] {reminder.getReminderId()}, null, null, null);
            
            cursor.moveToFirst();
    
            // An existing row wins and is returned as stored; API changes to name or notes are not
            // written back.
            if (!cursor.isAfterLast()) {
                reminderSchema = reminderSchema.fromCursor(cursor);
                cursor.close();
            } else {
                cursor.close();
                reminderSchema = new ReminderSchema(reminder);
                reminderSchema.create();
            }
            
        }
        
        return reminderSchema;
    }
    
    /**
     * Uses the numeric _id, so this only works on a row loaded from or saved to the database.
     */
    public List<ScheduledSchema> getAllScheduled() {
        return new ScheduledSchema().getAll("reminder_id = ?", new String[] {Integer.toString(this.getId())});
    }
    
    public static void updateDbReminders(ArrayList<RestfulResource> reminders) {
        for (RestfulResource restfulResource : reminders) {
            // Every element must be a Reminder; any other RestfulResource throws
            // ClassCastException here.
            Reminder reminder = (Reminder) restfulResource;
            ReminderSchema reminderSchema = ReminderSchema.findOrCreateByReminder(reminder);
            if (reminderSchema == null) {
                continue;
            }
            // Occurrences are created per action, so a reminder with two actions and three daily
            // times yields up to six scheduled rows.
            for (ReminderAction action : reminder.getReminderActions()) {
                ReminderSchedule schedule = reminder.getReminderSchedule();
                
                // 0 = daily, 1 = monthly, 2 = specific dates
                switch (schedule.getScheduleType()) {
                // Each case passes one entry of the schedule to the overload for its type; any
                // other type value matches no case and adds nothing.
                case 0:
                    for (String scheduledTime : schedule.getDailySchedule().getTimes()) {
                        ScheduledSchema.findOrCreateBySchedule(
                                schedule,
                                action.getActionId(), 
                                schedule.getDailySchedule(),
                                scheduledTime,
                                reminderSchema,
                                reminder.getName(),
                                action.getTextToDisplay()
                            );
                    }
                    break;
                    
                case 1:
                    
                    for (MonthlyReminderSchedule monthSchedule : schedule.getMonthlySchedules()) {
                        ScheduledSchema.findOrCreateBySchedule(
                                schedule,
                                action.getActionId(), 
                                monthSchedule,
                                reminderSchema,
                                reminder.getName(),
                                action.getTextToDisplay()
                            );
                    }
                    
                    break;
                    
                case 2:
                    for (SpecificDateReminderSchedule specificSchedule : schedule.getSpecificSchedules()) {
                        ScheduledSchema.findOrCreateBySchedule(schedule, action.getActionId(), specificSchedule, reminderSchema, reminder.getName(), action.getTextToDisplay());
                    }
                    break;
                }
            }
            
        }
    }

}
