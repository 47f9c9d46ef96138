package com.jalmeren.jalmeren.db;

import android.provider.BaseColumns;

public interface TodoConstants extends BaseColumns {

    String MEDICATION_NAME      = "medication_name";
    String MEDICATION_ID        = "medication_id";
    String DOSAGE    = "dosage";
    String REMINDER_ID    = "reminder_id";
    String COMPLETED  = "completed";
    String TAKE_AT           = "take_at";
    String COMPLETED_AT           = "completed_at";
    String USER_EMAIL      = "user_email";
    String SELECTED_DAYS = "selected_days";

    String TABLE_NAME         = "todo";

}
