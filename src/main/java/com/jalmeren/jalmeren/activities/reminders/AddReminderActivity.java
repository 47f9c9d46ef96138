/*
 * Lets the user create, edit or just view a reminder made of a name, notes, one schedule and a
 * list of actions. onCreate picks new or edit mode from the launching intent; in edit mode it
 * fetches the stored reminders, and batchLoaded swaps in the record whose id matches the one
 * passed in. The schedule and the actions are chosen in two child activities, and onActivityResult
 * parses their JSON results into the shared reminder field and redraws the lists. Saving validates
 * the form, copies name and notes into the reminder and starts a ReminderController. The created
 * and updated callbacks then hand the reminder back as the result and close the screen.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.com.dina.ui.model.BasicItem;
import br.com.rentevia.jalmeren.api.controllers.ReminderController;
import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;
import br.com.rentevia.jalmeren.api.models.Reminder;
import br.com.rentevia.jalmeren.api.models.ReminderAction;
import br.com.rentevia.jalmeren.api.models.ReminderSchedule;
import br.com.rentevia.jalmeren.api.models.RestfulResource;
import br.com.rentevia.jalmeren.api.models.SpecificDateReminderSchedule;

import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.AddReminderView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Every handler here reads and writes the reminder field, so replacing it (as batchLoaded does)
 * changes which object later edits and saves go to.
 */
public class AddReminderActivity extends AddReminderView {

    /**
     * Holds the schedule and action list being built; it is replaced by the fetched copy in edit
     * mode.
     */
    Reminder reminder;
    Context context;
    /**
     * Set only in edit mode, from the intent's reminder; batchLoaded compares against it, so a
     * batch arriving without it would fail on the null.
     */
    private String reminderId;
    /**
     * One bit per weekday, Monday lowest, so a daily schedule's selected-day mask is the sum of
     * its days, e.g. Mon+Wed+Fri = 1+4+16 = 21.
     */
    public int REMINDER_DATE_MONDAY=1;
    public int REMINDER_DATE_TUESDAY=2;
    public int REMINDER_DATE_WEDNESDAY=4;
    public int REMINDER_DATE_THURSDAY=8;
    public int REMINDER_DATE_FRIDAY=16;
    public int REMINDER_DATE_SATURDAY=32;
    public int REMINDER_DATE_SUNDAY=64;
    /**
     * Sum of all seven day bits (1+2+4+8+16+32+64); getSelectedDaysWithMask shows the every-day
     * text for exactly this value.
     */
    public int REMINDER_DATE_EVERY_DAY=127;
    /**
     * Ordinal labels indexed by day of month minus one, so day 1 gives "1st " and day 31 gives
     * "31st "; a day outside 1..31 would index out of bounds.
     */
    public String[] DAYS = {"1st ", "2nd ", "3rd ", "4th ", "5th ", "6th ", "7th ", "8th ", "9th ", "10th ", "11th ", "12th ", "13th ", "14th ", "15th ", "16th ", "17th ", "18th ", "19th ", "20th ", "21st ", "22nd ", "23rd ", "24th ", "25th ", "26th ", "27th ", "28th ", "29th ", "30th ", "31st "};
    /**
     * Each label is looked up through Engine with the given English text as the fallback.
     */
    String kTextOfEachMonthAt = Engine.getInstance().getLocalizedString("kTextOfEachMonthAt", "of each month at");
    String kDayMon = Engine.getInstance().getLocalizedString("kDayMon", "Mon");
    String kDayTue = Engine.getInstance().getLocalizedString("kDayTue", "Tue");
    String kDayWed = Engine.getInstance().getLocalizedString("kDayWed", "Wed");
    String kDayThu = Engine.getInstance().getLocalizedString("kDayThu", "Thu");
    String kDayFri = Engine.getInstance().getLocalizedString("kDayFri", "Fri");
    String kDaySat = Engine.getInstance().getLocalizedString("kDaySat", "Sat");
    String kDaySun = Engine.getInstance().getLocalizedString("kDaySun", "Sun");
    String kTextEveryDay = Engine.getInstance().getLocalizedString("kTextEveryDay", "Every Day");
    /**
     * Tell the two child-activity results apart in onActivityResult: 1 for the action picker, 2
     * for the schedule picker.
     */
    private int REQUEST_CODE_TYPE = 1;
    private int REQUEST_CODE_TIME = 2;
    /**
     * When true the screen is read-only: fields are disabled, list rows carry no delete icon and
     * no add row is shown.
     */
    private boolean showMode = false;


    /**
     * The "show" extra only has effect together with the "reminder" extra; the user and this
     * activity as listener are set on whichever reminder results, before the click handlers and
     * action list are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(kTitleNewReminder);
        txtNext.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.VISIBLE);
        context = this;
        // An extra named "reminder" switches the screen to edit mode. The record is parsed from
        // JSON, and the stored copy is then fetched again by id.
        if (getIntent().hasExtra("reminder")) {
            getWindow().setTitle(kTitleEditReminder);
            setTitle(kTitleEditReminder);
            String json = getIntent().getStringExtra("reminder");
            reminder = new Reminder(json);
            if (getIntent().hasExtra("show")) {
                showMode = getIntent().getBooleanExtra("show", false);
                disableEditTexts();
            }
            reminderId = reminder.getReminderId();
            fetchReminders();
        } else
            reminder = new Reminder();
        // Done after both branches so the new and the parsed reminder alike carry the user and
        // report back to this activity.
        reminder.setUser(user);
        reminder.addResourceListener(this);
        onClick();
        // Lists the actions and the "add new action" row the type picker is opened from.
        setReminderActionTypes();
        // In show mode the next button keeps whatever text the layout gave it; otherwise it reads
        // save for a new record and update for an existing one.
        if (!showMode)
            txtNext.setText(reminder.isNewRecord() ? kSave : kTextUpdate);
        txtCancel.setText(kCancel);
    }


    /**
     * Wires the schedule row, the action list and the two header buttons; every handler works on
     * the current reminder field.
     */
    private void onClick() {
        // Passes the current schedule type and schedule JSON so the picker opens on what is
        // already chosen; the result comes back under REQUEST_CODE_TIME.
        addSchedule.setOnClickListener(v -> {
            Intent i = new Intent(AddReminderActivity.this, ReminderTimeActivity.class);
            i.putExtra("reminder_schedule_type", reminder.getReminderScheduleType());
            i.putExtra("reminder_schedule", reminder.getReminderSchedulesAsJsonString());
            i.putExtra("reminder_name", name.getText().toString());
            AddReminderActivity.this.startActivityForResult(i, REQUEST_CODE_TIME);

        });

        addType.setClickListener(position -> {
            // The last row is always the add row appended by setReminderActionTypes, so any other
            // position is also the index of that action in the reminder's list.
            if (position == (addType.getCount() - 1)) {
                Intent intent = new Intent(AddReminderActivity.this, ReminderTypeActivity.class);
                intent.putExtra("reminder_name", name.getText().toString());
                AddReminderActivity.this.startActivityForResult(intent, REQUEST_CODE_TYPE);
            } else {
                new AlertDialog.Builder(AddReminderActivity.this)
                        .setMessage(kAlertRemoveThisActions)
                        .setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing by position only matches the right action because rows
                                // are added in list order; the list is then rebuilt so positions
                                // stay aligned.
                                reminder.getReminderActions().remove(position);
                                setReminderActionTypes();
                            }
                        })
                        .setNegativeButton(kLabelNo, null).show();

            }
        });

        // The three checks run in order and each failure overwrites the message, so the last
        // failing check wins: with an empty name and no action, only the missing-action error is
        // shown.
        txtNext.setOnClickListener(v -> {
            boolean valid = true;
            String message = "";
            if (name.getText().toString().isEmpty()) {
                message = kErrReminderNameIsRequired;
                valid = false;
            }
            if (!reminder.hasReminderSchedule()) {
                message = kErrSelectSchedule;
                valid = false;
            }
            if (!reminder.hasReminderAction()) {
                message = kErrAddReminderAction;
                valid = false;
            }


            if (valid) {
                saveReminder();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(AddReminderActivity.this).create();
                alertDialog.setMessage(message);
                alertDialog.show();
                // Dismiss the error after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 3000);
            }
        });

        txtCancel.setOnClickListener(v -> finish());
    }


    /**
     * Builds a blank reminder only to carry the user and this listener; batchLoaded then picks the
     * matching record out of the returned list.
     */
    private void fetchReminders() {
        showLoading(kMsgLoading);
        Reminder reminder = new Reminder();
        reminder.setUser(user);
        reminder.addResourceListener(this);
        ReminderController controller = new ReminderController();
        controller.setAction(2);
        controller.setReminder(reminder);
        controller.start();
    }

    /**
     * Runs the UI work through runOnUiThread; if no record matches reminderId, only the loading
     * indicator is dismissed and the form keeps the data parsed from the intent.
     */
    @Override
    public void batchLoaded(RestfulResource parent, final ArrayList<RestfulResource> reminders) {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissLoading();
                for (RestfulResource resource : reminders) {
                    Reminder reminder = (Reminder) resource;
                    // Runs on the UI thread; each record's id is compared against the id taken
                    // from the intent extra.
                    if (!reminderId.equals(reminder.getReminderId())) continue;
                    // The fetched record replaces the one from the intent, so the form is filled
                    // from it and later saves update it.
                    AddReminderActivity.this.reminder = reminder;
                    fetchReminder();
                    setReminderActionTypes();
                    setReminderDateTimes();
                    break;
                }
            }
        });
    }


    /**
     * Repeats the same validation and save as the next button for menu items; any item whose title
     * is not the cancel text counts as save.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().toString().equalsIgnoreCase(kCancel)) {
            finish();
        } else {
            boolean valid = true;
            String message = "";
            if (name.getText().toString().isEmpty()) {
                message = kErrReminderNameIsRequired;
                valid = false;
            }
            if (!reminder.hasReminderSchedule()) {
                message = kErrSelectSchedule;
                valid = false;
            }
            if (!reminder.hasReminderAction()) {
                message = kErrAddReminderAction;
                valid = false;
            }


            if (valid) {
                saveReminder();
            } else {
                final AlertDialog alertDialog = new AlertDialog.Builder(AddReminderActivity.this).create();
                alertDialog.setMessage(message);
                alertDialog.show();
                // Dismiss the error after 3 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        alertDialog.dismiss();
                    }
                }, 3000);
            }


        }
        // Returns false in every case, including after handling the item.
        return false;
    }

    /**
     * Show mode also titles the window with the reminder name; edit mode reveals the chevron on
     * the schedule row.
     */
    private void fetchReminder() {
        if (showMode) {
            getWindow().setTitle(reminder.getName());
            setTitle(reminder.getName());
            disableEditTexts();
        } else {
            chevron.setVisibility(View.VISIBLE);
        }
        name.setText(reminder.getName());
        // Reverses the encoding in saveReminder: stored notes hold two backslashes followed by n
        // where the user typed a line break.
        notes.setText(reminder.getNotes().replace("\\\\n", "\n"));
    }

    /**
     * Fills name and notes from the form, then starts a ReminderController; the answer arrives in
     * created or updated.
     */
    private void saveReminder() {
        // Clearing first and re-adding this activity leaves it registered even on a record swapped
        // in by batchLoaded, which never had this listener added.
        this.reminder.clearResourceListeners();
        reminder.addResourceListener(this);
        showLoading((reminder.isNewRecord() ? kTextSaving : kTextUpdating) + " " + kTextReminder);
        String reminderName = name.getText().toString();
        // Each line break becomes two backslash characters plus n before saving, e.g. "a" newline
        // "b" is stored as a\\nb.
        String reminderNotes = notes.getText().toString().replace("\n", "\\\\n");
        reminder.setName(reminderName);
        reminder.setNotes(reminderNotes);
        ReminderController controller = new ReminderController();
        controller.setAction(1);
        controller.setReminder(reminder);
        controller.start();
    }


    /**
     * Results with any code other than RESULT_OK are ignored, so cancelling a picker leaves the
     * reminder as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == REQUEST_CODE_TYPE && responseCode == Activity.RESULT_OK) {
            // The action picker may return a JSON array of actions or one action object; either
            // way they are appended to the existing list, not replacing it.
            if (intent.hasExtra("reminder_actions")) {
                String json = intent.getStringExtra("reminder_actions");
                JsonParser parser = new JsonParser();
                JsonArray array = parser.parse(json).getAsJsonArray();
                for (JsonElement obj : array) {
                    ReminderAction reminderAction = new Gson().fromJson(obj, ReminderAction.class);
                    reminder.addReminderAction(reminderAction);
                }
            } else if (intent.hasExtra("reminder_action")) {
                String json = intent.getStringExtra("reminder_action");
                ReminderAction reminderAction = new Gson().fromJson(json, ReminderAction.class);
                reminder.addReminderAction(reminderAction);
            }
            setReminderActionTypes();

        }

        if (requestCode == REQUEST_CODE_TIME && responseCode == Activity.RESULT_OK) {

            chevron.setVisibility(View.VISIBLE);
            // A fresh schedule is built each time; if the result carries no schedule JSON, it is
            // dropped and the reminder keeps its previous schedule.
            ReminderSchedule reminderSchedule = new ReminderSchedule();
            if (intent.hasExtra("reminder_schedule_type")) {
                // Defaults to -1 when the extra is missing, which matches none of the branches
                // below.
                reminderSchedule.setScheduleType(intent.getIntExtra("reminder_schedule_type", -1));
            }
            if (intent.hasExtra("reminder_schedule")) {
                String json = intent.getStringExtra("reminder_schedule");
                int scheduleType = reminderSchedule.getScheduleType();
                // 0 = daily, 1 = monthly, 2 = specific dates
                if (scheduleType == 0) {
                    // Daily results are one JSON object, while monthly and specific-date results
                    // are JSON arrays with one entry per time.
                    DailyReminderSchedule dailyReminder = new Gson().fromJson(json, DailyReminderSchedule.class);
                    reminderSchedule.setDailySchedule(dailyReminder);
                } else if (scheduleType == 1) {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(json).getAsJsonArray();
                    for (JsonElement obj : array) {
                        MonthlyReminderSchedule monthlyReminder = new Gson().fromJson(obj, MonthlyReminderSchedule.class);
                        reminderSchedule.addMonthlyReminder(monthlyReminder);
                    }
                } else if (scheduleType == 2) {
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(json).getAsJsonArray();
                    for (JsonElement obj : array) {
                        SpecificDateReminderSchedule dateReminder = new Gson().fromJson(obj, SpecificDateReminderSchedule.class);
                        reminderSchedule.addSpecificReminder(dateReminder);
                    }
                }
                // Replaces the whole previous schedule, so switching from monthly to daily
                // discards the monthly entries.
                reminder.setReminderSchedule(reminderSchedule);

            }
            setReminderDateTimes();
        }

    }

    /**
     * Rebuilds the action list from scratch: one row per action in list order, then the add row at
     * the end unless in show mode.
     */
    protected void setReminderActionTypes() {
        addType.clear();
        for (ReminderAction reminderAction : reminder.getReminderActions()) {
            // -1 is passed as the icon in show mode so read-only rows carry no delete icon.
            BasicItem item = new BasicItem(
                    showMode ? -1 : R.drawable.delete_pointer,
                    reminderAction.getTextToDisplay());
            item.setSimpleItem(true);
            addType.addBasicItem(item);
        }
        if (!showMode) {
            BasicItem item = new BasicItem(R.drawable.add, kTextAddNewAction);
            item.setSimpleItem(true);
            addType.addBasicItem(item);
        }

        addType.commit();

    }

    /**
     * Detaches the click handlers of the schedule row and action list and disables the two text
     * fields.
     */
    private void disableEditTexts() {
        name.setEnabled(false);
        notes.setEnabled(false);
        addSchedule.setOnClickListener(null);
        addType.setClickListener(null);
        addType.setOnClickListener(null);

    }


    /**
     * Any other schedule type leaves the list and the tap-to-add hint untouched.
     */
    private void setReminderDateTimes() {
        // 0 = daily, 1 = monthly, 2 = specific dates
        switch (reminder.getReminderSchedule().getScheduleType()) {
            case 0:
                tapToAdd.setVisibility(View.GONE);
                reminderMedicationDateTimes.setVisibility(View.VISIBLE);
                reminderMedicationDateTimes.removeAllViews();
                // Daily schedules show two rows: the selected weekdays in blue, then the times in
                // green.
                TextView weekTxt = new TextView(this);
                String weekdays = getSelectedDaysWithMask(this.reminder.getReminderSchedule());
                weekTxt.setText(weekdays);
                weekTxt.setTextAppearance(this, br.com.dina.ui.R.style.content_page_small_text_blue);
                reminderMedicationDateTimes.addView(weekTxt);
                TextView txt = new TextView(this);
                String timestring = this.reminder.getReminderSchedule().getDailySchedule().getTimesWithMask();
                txt.setText(timestring);
                txt.setTextAppearance(this, br.com.dina.ui.R.style.content_page_small_text_green);
                reminderMedicationDateTimes.addView(txt);
                break;
            case 1:
                tapToAdd.setVisibility(View.GONE);
                reminderMedicationDateTimes.setVisibility(View.VISIBLE);
                reminderMedicationDateTimes.removeAllViews();
                for (int i = 0; i < reminder.getReminderSchedule().getMonthlySchedules().size(); i++) {
                    MonthlyReminderSchedule date = reminder.getReminderSchedule().getMonthlySchedules().get(i);
                    // Builds text such as "1st " + " " + the localized "of each month at" + " " +
                    // the time for day 1.
                    String finalstring = DAYS[date.getDayOfMonth() - 1] + " " + kTextOfEachMonthAt + " ";
                    finalstring = finalstring + date.getDayOfMonthTime();
                    txt = new TextView(this);
                    txt.setText(finalstring);
                    // Rows alternate blue and green by index, even rows blue.
                    txt.setTextAppearance(this, i % 2 == 0 ? br.com.dina.ui.R.style.content_page_small_text_blue : br.com.dina.ui.R.style.content_page_small_text_green);
                    reminderMedicationDateTimes.addView(txt);

                }
                break;

            case 2:
                tapToAdd.setVisibility(View.GONE);
                reminderMedicationDateTimes.setVisibility(View.VISIBLE);
                reminderMedicationDateTimes.removeAllViews();
                for (int i = 0; i < reminder.getReminderSchedule().getSpecificSchedules().size(); i++) {
                    String finalstring = reminder.getReminderSchedule().getSpecificSchedules().get(i).toString();
                    txt = new TextView(this);
                    txt.setText(finalstring);
                    txt.setTextAppearance(this, i % 2 == 0 ? br.com.dina.ui.R.style.content_page_small_text_blue : br.com.dina.ui.R.style.content_page_small_text_green);
                    reminderMedicationDateTimes.addView(txt);
                }
                break;
        }
    }

    /**
     * Turns the daily schedule's day mask into a comma-separated list of localized day names from
     * Monday to Sunday.
     */
    private String getSelectedDaysWithMask(ReminderSchedule reminderSchedule) {
        int mask = reminderSchedule.getDailySchedule().getSelectedDays();
        int[] masks = {REMINDER_DATE_MONDAY, REMINDER_DATE_TUESDAY, REMINDER_DATE_WEDNESDAY, REMINDER_DATE_THURSDAY, REMINDER_DATE_FRIDAY, REMINDER_DATE_SATURDAY, REMINDER_DATE_SUNDAY};
        String[] days = {kDayMon, kDayTue, kDayWed, kDayThu, kDayFri, kDaySat, kDaySun};
        List<String> daysArray = new ArrayList<String>();
        if (mask == REMINDER_DATE_EVERY_DAY)
            return kTextEveryDay;

        // Takes the largest remaining bit first: for mask 21 it adds Fri (16, leaving 5), then Wed
        // (4, leaving 1), then Mon (1, leaving 0), giving [Fri, Wed, Mon].
        while (mask > 0) {
            for (int i = 6; i >= 0; i--) {
                if (mask >= masks[i]) {
                    daysArray.add(days[i]);
                    mask = mask - masks[i];
                }
            }
        }
        String finalString = "";
        // Walks the list backwards so the days come out Monday first, e.g. "Mon, Wed, Fri" for
        // mask 21.
        for (int i = (daysArray.size() - 1); i >= 0; i--) {
            String day = daysArray.get(i);
            finalString = finalString + day;
            finalString = finalString + ", ";
        }

        // Strips the trailing ", " after the last day; a mask of 0 yields an empty string.
        if (finalString.length() > 0) {
            finalString = finalString.substring(0, finalString.length() - 2);
        }

        return finalString;
    }

    /**
     * Copies the id returned for the saved record into the local reminder before returning it, so
     * the caller gets the new id.
     */
    @Override
    public void created(final RestfulResource resource) {
        runOnUiThread(new Runnable() {
            public void run() {
                AddReminderActivity.this.reminder.setReminderId(((Reminder) resource).getReminderId());
                finishActivity();
            }
        });
    }

    @Override
    public void updated(final RestfulResource resource) {
        runOnUiThread(new Runnable() {
            public void run() {
                AddReminderActivity.this.reminder.setReminderId(((Reminder) resource).getReminderId());
                finishActivity();
            }
        });
    }


    /**
     * Reuses the launching intent as the result, with the saved reminder under the same "reminder"
     * key used to open this screen for editing.
     */
    private void finishActivity() {
        Intent intent = getIntent();
        intent.putExtra("reminder", reminder.toParceableString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void permission(String message) {

    }

    @Override
    protected void clinicreaded(String clinic) {

    }

    /**
     * Runs for every touch on the screen before normal dispatch, so Engine's timer handling starts
     * on any interaction, not just clicks.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Engine.getInstance().timeHandlingStart(context);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Points Engine's timer at this activity each time it comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Engine.getInstance().setTimercontext(context);
    }
}
