/*
 * Holds two TextView and two Button references as public fields; there is no behaviour to call.
 */
package com.jalmeren.jalmeren.adapters.viewholders.todolist;

import android.widget.Button;
import android.widget.TextView;

public class ScheduledReminderViewHolderAdapter {

    public TextView time;

    public TextView reminderName;

    public Button skipButton;

    public Button completeButton;
}
