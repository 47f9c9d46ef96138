/*
 * Holds two public TextView references and no logic; callers assign and read the fields directly.
 */
package com.jalmeren.jalmeren.adapters.viewholders.reminders;

import android.widget.TextView;

public class ReminderViewHolderAdapter {

    public TextView reminderName;

    public TextView reminderSchedule;

}
