package com.jalmeren.jalmeren.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GenieMDDBHelper extends SQLiteOpenHelper {

    protected static final String DATABASE_NAME = "jalmeren.db";
    /**
     * Raising this makes onUpgrade run on the next open, which deletes every stored row.
     */
    protected static final int DATABASE_VERSION = 1;

    public GenieMDDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS todo " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "medication_name TEXT, " +
                "medication_id TEXT, " +
                "reminder_id TEXT, " +
                "take_at DATETIME, " +
                "dosage TEXT, " +
                "selected_days TEXT, " +
                "completed_at DATETIME, " +
                "user_email TEXT, " +
                "completed BOOLEAN );");
        db.execSQL("CREATE TABLE IF NOT EXISTS alarms " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "medication_id TEXT, " +
                "user_id TEXT, " +
                "is_medication_reminder BOOLEAN, " +
                "alarm_id TEXT );");
        db.execSQL("CREATE TABLE IF NOT EXISTS reminder_times " +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "time TEXT );");
    }

    /**
     * Runs on every open. Tables are created when missing, and the four default times are
     * inserted only while reminder_times is empty, so they are added once and stay editable.
     */
    @Override
    public void onOpen(SQLiteDatabase db){
        onCreate(db);
        if (DatabaseUtils.queryNumEntries(db, "reminder_times") > 0) return;
        // The time column has no unique constraint, so OR IGNORE never skips a row here; the
        // empty-table check above is what prevents duplicates.
        db.execSQL("INSERT OR IGNORE INTO reminder_times(time) VALUES ('08:00 AM');");
        db.execSQL("INSERT OR IGNORE INTO reminder_times(time) VALUES ('02:00 PM');");
        db.execSQL("INSERT OR IGNORE INTO reminder_times(time) VALUES ('06:00 PM');");
        db.execSQL("INSERT OR IGNORE INTO reminder_times(time) VALUES ('10:00 PM');");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // After the rebuild, onOpen runs and seeds the four default times again, because the new
        // table is empty.
        db.execSQL("DROP TABLE IF EXISTS todo");
        db.execSQL("DROP TABLE IF EXISTS alarms");
        db.execSQL("DROP TABLE IF EXISTS reminder_times");
        onCreate(db);
    }

    /**
     * Not part of SQLiteOpenHelper's lifecycle; it closes the given handle only when called.
     */
    public void onDestroy(SQLiteDatabase db) {
        db.close();
    }
}
