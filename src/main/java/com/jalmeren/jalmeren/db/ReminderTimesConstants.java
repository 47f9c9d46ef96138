/*
 * Column and table names for the reminder_times table seeded by GenieMDDBHelper.
 */
package com.jalmeren.jalmeren.db;

import android.provider.BaseColumns;

public interface ReminderTimesConstants extends BaseColumns {

    String TIME      = "time";

    String TABLE_NAME         = "reminder_times";

}
