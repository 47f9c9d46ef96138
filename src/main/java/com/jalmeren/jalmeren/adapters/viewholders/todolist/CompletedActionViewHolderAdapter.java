/*
 * Holds four TextView references and one Button as public fields, with no methods or logic.
 */
package com.jalmeren.jalmeren.adapters.viewholders.todolist;

import android.widget.Button;
import android.widget.TextView;

public class CompletedActionViewHolderAdapter {

    public TextView actionName;

    public TextView actionTime;

    public TextView actionStatus;

    public Button undobutton;

    public TextView actionNotes;

}
