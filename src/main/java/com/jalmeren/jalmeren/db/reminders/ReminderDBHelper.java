/*
 * Opens the SQLite file that holds reminders and their scheduled occurrences, building both tables
 * from the column lists of ReminderSchema and ScheduledSchema. Table classes reach the open
 * database through the static getInstance, so a helper must be constructed before any query runs.
 */
package com.jalmeren.jalmeren.db.reminders;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReminderDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "reminders.db";
    private static final int DATABASE_VERSION = 1;
    private static ReminderDBHelper dbHelper;
    private static SQLiteDatabase database; 

    public ReminderDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ReminderDBHelper.dbHelper = this;
        // Opening here runs onCreate on first use and stores the handle that every Table method
        // shares.
        database = this.getWritableDatabase();
    }
    
    public static SQLiteDatabase getInstance() {
    	return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(new ReminderSchema().getCreateTable());
        db.execSQL(new ScheduledSchema().getCreateTable());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ReminderSchema.tableName);
        db.execSQL("DROP TABLE IF EXISTS " + ScheduledSchema.tableName);
        onCreate(db);
    }

}
