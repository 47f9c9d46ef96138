/*
 * Builds the reminder form's screen and looks up its views into protected fields for a subclass.
 * Every user-facing string the form needs comes from Engine's localization table. Each k-prefixed
 * field starts with an English default, which setLocalization passes to getLocalizedString and
 * then replaces with the result. A subclass that reads these fields after onCreate therefore gets
 * the localized text. The three hints are fetched directly and are not kept in fields.
 */
package com.jalmeren.jalmeren.views.reminders;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.jalmeren.jalmeren.activities.BaseNewView;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * Form of a new or edited reminder: name, notes, the schedule row (with the summary of its dates
 * and times) and the table of actions. AddReminderActivity fills and saves it.
 */
public class AddReminderView extends BaseNewView {

    protected EditText name, notes;
    /**
     * This is a plain View and is never cast, so any element type under the reminderSchedule id
     * works.
     */
    protected View addSchedule;
    protected UITableView addType;
    protected ImageView chevron;
    protected TextView tapToAdd;
    /**
     * Holds the schedule's date and time summary. This class only looks it up and adds nothing to
     * it.
     */
    protected LinearLayout reminderMedicationDateTimes;

    /**
     * These English defaults are overwritten during onCreate, so they should be read only after it
     * has run.
     */
    protected String kTitleNewReminder = "New Reminder";
    protected String kTitleEditReminder = "Edit Reminder";
    protected String kSave = "Save";
    protected String kTextUpdate = "Update";
    protected String kCancel = "Cancel";
    protected String kAlertRemoveThisActions = "Remove this action?";
    protected String kLabelYes = "Yes";
    protected String kLabelNo = "No";
    protected String kErrReminderNameIsRequired = "Reminder name is required";
    protected String kErrSelectSchedule = "Please select a schedule";
    protected String kErrAddReminderAction = "Please add at least one action";
    protected String kMsgLoading = "Loading...";
    protected String kTextSaving = "Saving";
    protected String kTextUpdating = "Updating";
    protected String kTextReminder = "Reminder";
    protected String kTextAddNewAction = "Add New Action";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_form);
        // This runs right after the layout is set and before any subclass code that follows
        // super.onCreate, so titles and messages are already localized when a subclass uses them.
        setLocalization();

        name = (EditText) findViewById(R.id.name);
        notes = (EditText) findViewById(R.id.notes);
        addSchedule = findViewById(R.id.reminderSchedule);
        addType = (UITableView) findViewById(R.id.tableView);
        chevron = (ImageView) findViewById(R.id.chevron);
        tapToAdd = (TextView) findViewById(R.id.tapToSetText);
        reminderMedicationDateTimes = (LinearLayout) findViewById(R.id.reminderMedicationDateTimes);

        // Unlike the k-fields, these hint texts go straight to the views and are kept in no field.
        name.setHint(Engine.getInstance().getLocalizedString("kLabelName", "Name"));
        notes.setHint(Engine.getInstance().getLocalizedString("kLabelNotes", "Notes"));
        tapToAdd.setText(Engine.getInstance().getLocalizedString("kTextTapToAddSchedule", "Tap to add a schedule"));
    }

    /**
     * Each line passes the field's current value as the second argument to getLocalizedString,
     * under a key spelled like the field, and stores the result back. When a string is added, the
     * key and the field name have to be kept matching by hand.
     */
    private void setLocalization() {
        Engine e = Engine.getInstance();
        kTitleNewReminder = e.getLocalizedString("kTitleNewReminder", kTitleNewReminder);
        kTitleEditReminder = e.getLocalizedString("kTitleEditReminder", kTitleEditReminder);
        kSave = e.getLocalizedString("kSave", kSave);
        kTextUpdate = e.getLocalizedString("kTextUpdate", kTextUpdate);
        kCancel = e.getLocalizedString("kCancel", kCancel);
        kAlertRemoveThisActions = e.getLocalizedString("kAlertRemoveThisActions", kAlertRemoveThisActions);
        kLabelYes = e.getLocalizedString("kLabelYes", kLabelYes);
        kLabelNo = e.getLocalizedString("kLabelNo", kLabelNo);
        kErrReminderNameIsRequired = e.getLocalizedString("kErrReminderNameIsRequired", kErrReminderNameIsRequired);
        kErrSelectSchedule = e.getLocalizedString("kErrSelectSchedule", kErrSelectSchedule);
        kErrAddReminderAction = e.getLocalizedString("kErrAddReminderAction", kErrAddReminderAction);
        kMsgLoading = e.getLocalizedString("kMsgLoading", kMsgLoading);
        kTextSaving = e.getLocalizedString("kTextSaving", kTextSaving);
        kTextUpdating = e.getLocalizedString("kTextUpdating", kTextUpdating);
        kTextReminder = e.getLocalizedString("kTextReminder", kTextReminder);
        kTextAddNewAction = e.getLocalizedString("kTextAddNewAction", kTextAddNewAction);
    }
}
