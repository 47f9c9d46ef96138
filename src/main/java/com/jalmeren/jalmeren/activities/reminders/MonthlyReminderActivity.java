/*
 * Edits a list of monthly reminder schedules, each a day of the month and a time, on top of the
 * specific-date reminder screen. onCreate reads an incoming schedule only when its type is 1, then
 * draws the table. A picked date becomes a schedule in handleDateEntry, which ignores duplicates.
 * A tapped row can be removed. Done returns the list as JSON with type 1 through setResult. Back
 * instead opens ReminderTimeActivity, forwarding the pending result to it.
 */
package com.jalmeren.jalmeren.activities.reminders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import br.com.dina.ui.model.BasicItem;
import br.com.dina.ui.widget.UIButton;
import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule;

import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.views.reminders.SpecificDateReminderView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Monthly schedule: each picked date gives a day of the month and a time ("5th of each month at
 * 08:00 AM"). Returned to the caller the way SpecificDateReminderActivity returns its dates.
 */
public class MonthlyReminderActivity extends SpecificDateReminderView {

    /**
     * Held in insertion order. Table row indices match list indices, which removal relies on.
     */
    private ArrayList<MonthlyReminderSchedule> monthlySchedules = new ArrayList<MonthlyReminderSchedule>();
    /**
     * -1 stands for "no type given", so a missing extra never counts as monthly.
     */
    private int reminderScheduleType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String kTextMonthly = Engine.getInstance().getLocalizedString("kTextMonthly", "Monthly");
        getActionBar().setTitle(kTextMonthly);

        addTime.addClickListener(new UIButton.ClickListener() {
            @Override
            public void onClick(View v) {
                dateEntry(false, Calendar.getInstance(Locale.US), "");
            }
        });

        if (getIntent().hasExtra("reminder_schedule_type"))
            reminderScheduleType = getIntent().getIntExtra("reminder_schedule_type", -1);
        // The incoming schedule is read only when it is a monthly one (type 1).
        if (getIntent().hasExtra("reminder_schedule") && reminderScheduleType == 1) {
            String json = getIntent().getStringExtra("reminder_schedule");
            // An empty string leaves the list empty, without calling the parser.
            if (!json.isEmpty()) {
                try {
                    // Elements are parsed one by one. If one fails, those before it stay in the
                    // list and the exception is only logged.
                    for (JsonElement element : new JsonParser().parse(json).getAsJsonArray())
                        monthlySchedules.add(new Gson().fromJson(element, MonthlyReminderSchedule.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Drawn even when nothing was loaded, so the row click listener is always installed.
        setDates();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, ReminderTimeActivity.class);
        if (getIntent().hasExtra("reminder_schedule_type"))
            intent.putExtra("reminder_schedule_type", -1);
        if (getIntent().hasExtra("reminder_schedule"))
            intent.putExtra("reminder_schedule", getIntent().getStringExtra("reminder_schedule"));
        // FLAG_ACTIVITY_FORWARD_RESULT makes ReminderTimeActivity deliver its result to whoever
        // started this screen; finishing then removes this screen from the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Done item is recognized later by its title, not by an id.
        menu.add(kTextDone).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getTitle().toString().equalsIgnoreCase(kTextDone)) {
            // Done with no schedules keeps the screen open and shows an alert that is removed
            // after 3000 ms.
            if (monthlySchedules.size() > 0) {
                Intent intent = getIntent();
                // The incoming intent is reused as the result, so its other extras go back to the
                // caller too.
                intent.putExtra("reminder_schedule_type", 1);
                intent.putExtra("reminder_schedule", new Gson().toJson(monthlySchedules));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this).setMessage(kErrPleaseAddAtLeastOneTime).create();
                dialog.show();
                timerDelayRemoveDialog(3000L, dialog);
            }
        }
        return false;
    }

    private void setDates() {
        // The table is cleared and rebuilt from the list on every change, which keeps each row
        // index equal to its list index.
        timeTableView.clear();
        for (MonthlyReminderSchedule schedule : monthlySchedules) {
            BasicItem item = new BasicItem(schedule.toString());
            item.setClickable(true);
            timeTableView.addBasicItem(item);
        }
        timeTableView.commit();
        // A tap on a row asks to remove that day.
        timeTableView.setClickListener(new UITableView.ClickListener() {
            @Override
            public void onClick(final int index) {
                new AlertDialog.Builder(MonthlyReminderActivity.this)
                        .setMessage(kAlertDeleteCurrentTime)
                        .setPositiveButton(kLabelYes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The index comes from the table row and is valid because the
                                // table was rebuilt after the last change.
                                monthlySchedules.remove(index);
                                setDates();
                            }
                        })
                        .setNegativeButton(kLabelNo, null).show();
            }
        });
    }

    @Override
    protected void handleDateEntry(Calendar calendar) {
        MonthlyReminderSchedule schedule = new MonthlyReminderSchedule();
        // Only the day of the month and the time are kept; the month and year of the picked date
        // are dropped. For example, a 5th picked at 20:00 gives 5 and "08:00 PM".
        schedule.setDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        schedule.setDayOfMonthTime(new SimpleDateFormat("hh:mm a", Locale.US).format(calendar.getTime()));
        // Duplicates are detected by comparing toString text. A schedule that displays like an
        // existing one is silently ignored.
        for (MonthlyReminderSchedule other : monthlySchedules) {
            if (other.toString().equals(schedule.toString())) return;
        }
        monthlySchedules.add(schedule);
        setDates();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Engine.getInstance().timeHandlingStart(this);
        return super.dispatchTouchEvent(ev);
    }
}
