/*
 * Holds a single public TextView reference and no logic.
 */
package com.jalmeren.jalmeren.adapters.viewholders.todolist;

import android.widget.TextView;

public class TodoHeaderViewHolderAdapter {

    public TextView header;
}
