/*
 * Column and table names for the alarms table created in GenieMDDBHelper; _id comes from
 * BaseColumns.
 */
package com.jalmeren.jalmeren.db;

import android.provider.BaseColumns;

public interface AlarmConstants extends BaseColumns {

    String MEDICATION_ID      = "medication_id";
    String USER_ID      = "user_id";
    String IS_MEDICATION_REMINDER  = "is_medication_reminder";
    String ALARM_ID = "alarm_id";

    String TABLE_NAME         = "alarms";

}
