/*
 * Drives the reminder screens under Robolectric against a StandInServer store. It covers building
 * a reminder in AddReminderActivity from its picker screens and listing or deleting it in
 * RemindersSetupActivity. It also covers the local ScheduledSchema occurrences, the repeating
 * 60-second alarm that starts CalendarService, the notification, and the to-do list's complete,
 * undo and skip actions. Further tests check each schedule picker alone. signedIn gives every test
 * a new server, user id 3101 and an empty reminders.db. waitFor polls the main looper until
 * background work has reported back, and the shared store is where the tests seed reminders and
 * read back what the screens sent.
 */
package com.jalmeren.jalmeren.activities.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeren.jalmeren.activities.todolist.ToDoListActivity;
import com.jalmeren.jalmeren.db.GenieMDDBHelper;
import com.jalmeren.jalmeren.db.reminders.ReminderDBHelper;
import com.jalmeren.jalmeren.db.reminders.ScheduledSchema;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.services.CalendarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** Reminders as the to-do list's reminder bar opens them: set up a reminder, list it, schedule its alarm. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Store of the server started in signedIn. Tests insert restReminders rows through it and read
     * back what the screens wrote to restReminders and restActionStatus.
     */
    private Store store;

    @Before
    public void signedIn() throws Exception {
        store = StandInServer.start().store();
        // Stored reminders carry userID 3101, matching this id; the add test asserts that the
        // saved row has it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("loginUserId", "3101").commit();
        // the local reminder tables start empty, as on a fresh install
        RuntimeEnvironment.getApplication().deleteDatabase("reminders.db");
        new ReminderDBHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls up to 200 rounds of 50 ms, about ten seconds. It never fails by itself: on timeout it
     * just returns, and the assertion that follows reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Idling runs the tasks posted to the main looper; the sleep gives work on other
            // threads time to post them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle, so tasks posted during the final sleep have run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a finger's tap on the middle of the view, as the screen dispatches it */
    private static void tap(Activity screen, View view) {
        // Window coordinates of the view's corner, plus half its size, give the centre point both
        // events are sent to.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Down then up, both with time 0, go through dispatchTouchEvent. Views that react to
            // touches rather than to performClick therefore see them.
            screen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Runs the click handlers that the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no dialog has been shown. Otherwise it is the message of whichever dialog
        // came last, which may be an earlier one if the action under test showed none.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void addedReminderIsStoredListedAndScheduled() throws Exception {
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class).setup().get();
        UITableView actions = add.findViewById(R.id.tableView);

        // the action: the "add new action" row opens the type picker, whose row 3 answers at once
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        // The activity is never really started; the recorded intent is used to build
        // ReminderTypeActivity by hand.
        Intent typeIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ReminderTypeActivity.class.getName(), typeIntent.getComponent().getClassName());
        ReminderTypeActivity type = Robolectric.buildActivity(ReminderTypeActivity.class, typeIntent).setup().get();
        UITableView types = type.findViewById(R.id.tableView);
        types.getChildAt(3).performClick();
        // Clicking the type row set RESULT_OK without further input, so its result intent can be
        // handed straight back.
        assertEquals(Activity.RESULT_OK, shadowOf(type).getResultCode());
        // receiveResult calls AddReminderActivity's onActivityResult with the picker's intent, as
        // a return from that screen would.
        shadowOf(add).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        assertEquals(2, actions.getCount());

        // the schedule: every day at 12:00 AM, as the daily screens return it
        add.findViewById(R.id.reminderSchedule).performClick();
        Intent timeIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(ReminderTimeActivity.class.getName(), timeIntent.getComponent().getClassName());
        // Instead of running DaysActivity and DailyReminderActivity, the test builds the result
        // those screens return: the every-day mask and one time, sent back as JSON under
        // reminder_schedule with schedule type 0.
        DailyReminderSchedule daily = new DailyReminderSchedule();
        daily.setSelectedDays(String.valueOf(DailyReminderSchedule.REMINDER_DATE_EVERY_DAY));
        daily.setTimes(new String[] {"12:00 AM"});
        shadowOf(add).receiveResult(timeIntent, Activity.RESULT_OK, new Intent()
                .putExtra("reminder_schedule_type", 0).putExtra("reminder_schedule", new Gson().toJson(daily)));
        // Every child of reminderMedicationDateTimes must be a TextView; the helper joins their
        // texts with newlines.
        LinearLayoutText times = new LinearLayoutText(add.findViewById(R.id.reminderMedicationDateTimes));
        // The joined text is passed as the message, so a failure shows what was listed.
        assertTrue(times.text(), times.text().contains("Every Day"));

        // the name is required
        TextView save = add.getActionBar().getCustomView().findViewById(R.id.txtNext);
        save.performClick();
        assertEquals("Reminder name is required", dialogMessage());
        // The first Save had no name, so only the dialog appeared and nothing reached the server.
        assertTrue(store.table("restReminders").isEmpty());

        ((EditText) add.findViewById(R.id.name)).setText("Evening walk");
        save.performClick();
        // Saving finishes the screen with RESULT_OK once the server has the reminder, so the store
        // is read only after this wait.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject stored = store.find("restReminders", "name", "Evening walk");
        assertNotNull(stored);
        assertEquals("3101", Store.text(stored, "userID"));

        // the setup list shows it, keeps it locally and sets the alarm that checks for due schedules
        RemindersSetupActivity setup = Robolectric.buildActivity(RemindersSetupActivity.class).setup().get();
        ListView list = setup.findViewById(R.id.list);
        // The list gets an adapter only after the reminders have loaded from the server; until
        // then getAdapter() is null.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a new row from the adapter, not from what is on
        // screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Evening walk", ((TextView) row.findViewById(R.id.reminderName)).getText().toString());

        // The occurrences kept locally that have not yet been shown; loading the list filled this
        // table from the server reminder.
        List<ScheduledSchema> due = new ScheduledSchema().getAll("dismissed = 0", null);
        assertEquals(1, due.size());
        assertEquals("Evening walk", due.get(0).title);
        AlarmManager alarms = (AlarmManager) setup.getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent is unwrapped to the intent it holds, which names the service
        // to start.
        Intent check = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.jalmeren.jalmeren.services.CalendarService", check.getComponent().getClassName());

        // Edit, the reminder, Delete, Yes: gone from the server, the list and the local table
        setup.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        // With edit mode on, the tap opens an action mode instead of the reminder.
        list.performItemClick(row, 0, 0);
        // actionMode is a private field of the screen, read by reflection to reach its menu.
        android.view.ActionMode mode = org.robolectric.util.ReflectionHelpers.getField(setup, "actionMode");
        // Item id 2 of the action mode's menu is invoked directly; its confirmation dialog's Yes
        // follows.
        mode.getMenu().performIdentifierAction(2, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the last reminder is gone the screen drops its adapter, so null marks that the
        // delete is done.
        waitFor(() -> list.getAdapter() == null);
        assertTrue(store.table("restReminders").isEmpty());
        assertNull(list.getAdapter());
        assertTrue(new ScheduledSchema().getAll("dismissed = 0", null).isEmpty());
    }

    @Test
    public void dueReminderNotifiesAndItsToDoItemIsCompletedUndoneAndSkipped() throws Exception {
        // a reminder set for every day at this minute, as the server keeps it
        Calendar at = Calendar.getInstance();
        // Seconds and milliseconds are zeroed, so the occurrence time expected later is the start
        // of the current minute.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Locale.US keeps "AM"/"PM" in English, as the server's times are written whatever the
        // device language.
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(at.getTime());
        // startDate is in seconds, hence the division by 1000. The one action of type 3 shows on
        // the to-do list below as "Doctor - Physician Visit".
        store.insert("restReminders", JsonParser.parseString("{\"userID\":\"3101\",\"reminderID\":\"2000\",\"name\":\"Doctor\","
                + "\"startDate\":\"" + at.getTimeInMillis() / 1000 + "\",\"reminderSchedule\":{\"schedule\":[{\"Daily\":{\"times\":[\"" + time
                + "\"],\"selectedDays\":127}}],\"reminderID\":2000,\"scheduleID\":2000},\"reminderActionList\":[{\"actionType\":3,"
                + "\"actionID\":\"2001\",\"reminderID\":\"2000\"}]}").getAsJsonObject());

        // the reminders screen keeps its occurrence at that time and sets the alarm that checks for due ones
        RemindersSetupActivity setup = Robolectric.buildActivity(RemindersSetupActivity.class).setup().get();
        ListView reminders = setup.findViewById(R.id.list);
        waitFor(() -> reminders.getAdapter() != null);
        ScheduledSchema occurrence = new ScheduledSchema().getAll("dismissed = 0", null).get(0);
        // The expected time is today at the current minute, which has already begun, yet the
        // occurrence is not moved to tomorrow.
        assertEquals(at.getTimeInMillis(), Long.parseLong(occurrence.scheduledDate));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) setup.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The check repeats every 60000 ms, once a minute.
        assertEquals(60000, alarm.getIntervalMs());

        // the alarm fires: it starts the calendar service, which notifies the due reminder once
        alarms.fireAlarm(alarm);
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CalendarService.class.getName(), check.getComponent().getClassName());
        // The service is built by hand from the recorded intent and given one start command (flags
        // 0, startId 1).
        Robolectric.buildService(CalendarService.class, check).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) setup.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service marks the occurrence dismissed when it notifies, so a dismissed row shows
        // the work is done.
        waitFor(() -> new ScheduledSchema().getAll("dismissed = 1", null).size() == 1);
        assertEquals(occurrence.getId(), new ScheduledSchema().getAll("dismissed = 1", null).get(0).getId());
        // Exactly one notification, so a due occurrence is notified only once.
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Your Doctor is due", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it opens the to-do list, which clears the notification and lists the action due
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        ToDoListActivity todo = Robolectric.buildActivity(ToDoListActivity.class, open).setup().get();
        // Opening the to-do list with this intent cancels the notification.
        assertEquals(0, shadowOf(notifications).size());
        ListView list = todo.findViewById(R.id.todo_list_view);
        waitFor(() -> list.getAdapter() != null);
        View item = list.getAdapter().getView(3, null, list);
        assertEquals("Doctor - Physician Visit", ((TextView) item.findViewById(R.id.reminder_name)).getText().toString());

        // complete: the server holds it taken, and the list shows it completed
        list.setAdapter(null);
        item.findViewById(R.id.complete_button).performClick();
        waitFor(() -> list.getAdapter() != null);
        JsonObject taken = store.find("restActionStatus", "actionID", "2001");
        // completed "true" marks the action as taken. Skipping below stores "false" in the same
        // field.
        assertEquals("true", Store.text(taken, "completed"));
        // The completed action is read from the list's last position.
        View done = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Completed at: ", ((TextView) done.findViewById(R.id.action_status)).getText().toString());

        // undo: after "are you sure", the server forgets it
        list.setAdapter(null);
        done.findViewById(R.id.undo_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != null);
        // Undo deletes the status row on the server instead of storing a "not taken" value.
        assertTrue(store.table("restActionStatus").isEmpty());

        // skip, with the reason given
        item = list.getAdapter().getView(3, null, list);
        item.findViewById(R.id.skip_button).performClick();
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((android.view.ViewGroup) shadowOf(reason).getView()).getChildAt(1)).setText("Out of town");
        // Cleared after the dialog is open but before Yes, so only the reload that follows the
        // skip ends the wait.
        list.setAdapter(null);
        reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter() != null);
        JsonObject skipped = store.find("restActionStatus", "actionID", "2001");
        // A skip is stored as completed "false", with the typed reason in notes.
        assertEquals("false", Store.text(skipped, "completed"));
        assertEquals("Out of town", Store.text(skipped, "notes"));
    }

    @Test
    public void aReminderOpenedFromTheListIsTheOneTappedThoughAnotherHasItsName() throws Exception {
        // Two reminders share the name "Vitamin D" and differ in id and notes. Each action id is
        // the reminder id with "1" appended.
        for (String[] r : new String[][] {{"2300", "With breakfast"}, {"2400", "With dinner"}}) {
            store.insert("restReminders", JsonParser.parseString("{\"userID\":\"3101\",\"reminderID\":\"" + r[0] + "\",\"name\":\"Vitamin D\","
                    + "\"notes\":\"" + r[1] + "\",\"reminderSchedule\":{\"schedule\":[{\"Daily\":{\"times\":[\"08:00 AM\"],\"selectedDays\":127}}],"
                    + "\"reminderID\":" + r[0] + ",\"scheduleID\":" + r[0] + "},\"reminderActionList\":[{\"actionType\":3,\"actionID\":\"" + r[0] + "1\",\"reminderID\":\"" + r[0] + "\"}]}").getAsJsonObject());
        }
        RemindersSetupActivity setup = Robolectric.buildActivity(RemindersSetupActivity.class).setup().get();
        ListView list = setup.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not assumed: the position of the reminder with id 2400 is found and
        // tapped.
        int dinner = "2400".equals(((br.com.rentevia.jalmeren.api.models.Reminder) list.getItemAtPosition(1)).getReminderId()) ? 1 : 0;
        list.performItemClick(list.getAdapter().getView(dinner, null, list), dinner, dinner);
        Intent show = shadowOf(setup).getNextStartedActivity();

        // The started intent is passed to AddReminderActivity, whose notes must come from reminder
        // 2400 and not from the other one with the same name.
        AddReminderActivity reminder = Robolectric.buildActivity(AddReminderActivity.class, show).setup().get();
        EditText notes = reminder.findViewById(R.id.notes);
        waitFor(() -> notes.getText().length() > 0);
        // "With dinner" belongs only to 2400, so a screen that looked the reminder up by name
        // could load the breakfast one instead.
        assertEquals("With dinner", notes.getText().toString());
    }

    @Test
    public void afterABootTheCheckForDueRemindersIsScheduledAgain() {
        // No screen is opened, so any alarm found comes from the handling of the boot broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Same 60-second repeat and CalendarService target as the alarm the reminders screen sets.
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals(CalendarService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void monthlyScheduleNeedsADayAndReturnsTheDaysPicked() {
        // An empty reminder_schedule opens the screen with no days; type 1 is echoed in the
        // result.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MonthlyReminderActivity.class)
                .putExtra("reminder_schedule_type", 1).putExtra("reminder_schedule", "");
        MonthlyReminderActivity monthly = Robolectric.buildActivity(MonthlyReminderActivity.class, start).setup().get();
        // A RoboMenuItem titled Done takes the place of tapping the action-bar item.
        monthly.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(monthly).setTitle("Done"));
        assertEquals("Please add at least one time", dialogMessage());

        java.util.Calendar fifth = java.util.Calendar.getInstance();
        fifth.set(2026, java.util.Calendar.MARCH, 5, 8, 30);
        // handleDateEntry is the screen's callback for a picked date. Only the day of month and
        // the time are kept, as the result text shows.
        monthly.handleDateEntry(fifth);
        UITableView days = monthly.findViewById(R.id.dateTableView);
        assertEquals(1, days.getCount());
        monthly.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(monthly).setTitle("Done"));
        assertEquals(Activity.RESULT_OK, shadowOf(monthly).getResultCode());
        Intent result = shadowOf(monthly).getResultIntent();
        // The result echoes the schedule type it was started with.
        assertEquals(1, result.getIntExtra("reminder_schedule_type", -1));
        br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule[] picked = new Gson().fromJson(
                result.getStringExtra("reminder_schedule"), br.com.rentevia.jalmeren.api.models.MonthlyReminderSchedule[].class);
        // The 5th at 08:30 becomes "5th of each month at 08:30 AM"; the month and year given are
        // dropped.
        assertEquals("5th of each month at 08:30 AM", picked[0].toString());
    }

    @Test
    public void daysNeedOneCheckedAndAddUpToTheirMask() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DaysActivity.class)
                .putExtra("reminder_schedule_type", 0).putExtra("reminder_schedule", "");
        DaysActivity days = Robolectric.buildActivity(DaysActivity.class, start).setup().get();
        // Checks that the checkbox label is the full day name before using it.
        assertEquals("Monday", ((android.widget.CheckBox) days.findViewById(R.id.mondayCheckbox)).getText().toString());
        days.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(days).setTitle("Next"));
        assertEquals("Please select at least one day", dialogMessage());

        ((android.widget.CheckBox) days.findViewById(R.id.mondayCheckbox)).setChecked(true);
        ((android.widget.CheckBox) days.findViewById(R.id.wednesdayCheckbox)).setChecked(true);
        days.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(days).setTitle("Next"));
        // With days checked, Next moves on to DailyReminderActivity with the days in
        // reminder_schedule, rather than returning a result.
        Intent daily = shadowOf(days).getNextStartedActivity();
        assertEquals(DailyReminderActivity.class.getName(), daily.getComponent().getClassName());
        DailyReminderSchedule picked = new Gson().fromJson(daily.getStringExtra("reminder_schedule"), DailyReminderSchedule.class);
        // Monday and Wednesday add up to one int, so each day is a separate value in a mask.
        assertEquals(DailyReminderSchedule.REMINDER_DATE_MONDAY + DailyReminderSchedule.REMINDER_DATE_WEDNESDAY, picked.getSelectedDays());
    }

    @Test
    public void dailyTimesNeedOneAndComeBackInOrderWithTheDaysPicked() {
        DailyReminderSchedule monday = new DailyReminderSchedule();
        monday.setSelectedDays(String.valueOf(DailyReminderSchedule.REMINDER_DATE_MONDAY));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DailyReminderActivity.class)
                .putExtra("reminder_schedule_type", 0).putExtra("reminder_schedule", new Gson().toJson(monday));
        DailyReminderActivity daily = Robolectric.buildActivity(DailyReminderActivity.class, start).setup().get();
        // A Monday schedule without times is refused when Done is pressed.
        daily.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(daily).setTitle("Done"));
        assertEquals("Please add at least one time", dialogMessage());

        // the time screen: a tap on the "Custom" label asks for a time, one on "Morning" picks the morning's
        daily.findViewById(R.id.add_reminder).performClick();
        // SelectTimeActivity is built from the intent the add button recorded.
        SelectTimeActivity times = Robolectric.buildActivity(SelectTimeActivity.class, shadowOf(daily).getNextStartedActivityForResult().intent).setup().get();
        // These labels answer to touches, so tap() is used instead of performClick.
        tap(times, times.findViewById(R.id.textView7));
        AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hour Entry", shadowOf(hours).getTitle().toString());
        // Dismissed unanswered; the Custom path only has to show the "Hour Entry" dialog.
        hours.dismiss();
        tap(times, times.findViewById(R.id.textView1));
        // The morning preset returns "08:00 AM". This result stays on the SelectTime screen and is
        // never delivered to the daily screen, so only the two times below are added.
        assertEquals("08:00 AM", shadowOf(times).getResultIntent().getStringExtra("time"));

        for (String time : new String[] {"08:30 PM", "07:15 AM"}) {
            daily.findViewById(R.id.add_reminder).performClick();
            Intent select = shadowOf(daily).getNextStartedActivityForResult().intent;
            assertEquals(SelectTimeActivity.class.getName(), select.getComponent().getClassName());
            // Each time comes back as the "time" extra, as SelectTimeActivity returns it.
            shadowOf(daily).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("time", time));
        }
        // Two rows: the two times delivered, nothing from the morning tap.
        assertEquals(2, ((UITableView) daily.findViewById(R.id.dateTableView)).getCount());
        daily.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(daily).setTitle("Done"));
        assertEquals(Activity.RESULT_OK, shadowOf(daily).getResultCode());
        DailyReminderSchedule picked = new Gson().fromJson(
                shadowOf(daily).getResultIntent().getStringExtra("reminder_schedule"), DailyReminderSchedule.class);
        // The times were added in the order 08:30 PM then 07:15 AM and come back earliest first.
        assertEquals("[07:15 AM, 08:30 PM]", java.util.Arrays.toString(picked.getTimes()));
        // The days the screen was started with are returned unchanged.
        assertEquals(DailyReminderSchedule.REMINDER_DATE_MONDAY, picked.getSelectedDays());
    }

    @Test
    public void specificDatesComeBackInOrderAndOnlyTheFutureOnesAndTheNextMonthlyDayAreKept() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SpecificDateReminderActivity.class)
                .putExtra("reminder_schedule_type", 2).putExtra("reminder_schedule", "");
        SpecificDateReminderActivity specific = Robolectric.buildActivity(SpecificDateReminderActivity.class, start).setup().get();
        Calendar future = Calendar.getInstance();
        // A date next year at 09:00 with zero seconds and milliseconds, so its millis can be
        // compared exactly later.
        future.set(future.get(Calendar.YEAR) + 1, Calendar.MARCH, 5, 9, 0, 0);
        future.set(Calendar.MILLISECOND, 0);
        Calendar past = Calendar.getInstance();
        // A date long past, entered after the future one.
        past.set(2020, Calendar.JANUARY, 2, 8, 0, 0);
        specific.handleDateEntry(future);
        specific.handleDateEntry(past);
        specific.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(specific).setTitle("Done"));
        com.google.gson.JsonArray dates = JsonParser.parseString(
                shadowOf(specific).getResultIntent().getStringExtra("reminder_schedule")).getAsJsonArray();
        // The past entry, though added second, is first in the result, so dates are returned
        // earliest first. Its time is in the second entry's "time" field as 09:00 AM.
        assertEquals("Jan 02, 2020", Store.text(dates.get(0).getAsJsonObject(), "date"));
        assertEquals("09:00 AM", Store.text(dates.get(1).getAsJsonObject(), "time"));

        // kept as the server keeps them, next to a monthly reminder on today's day at midnight
        com.google.gson.JsonArray wrapped = new com.google.gson.JsonArray();
        // Each date is wrapped as {"SpecificDate": ...} inside SpecificDates, the form the server
        // keeps.
        for (com.google.gson.JsonElement date : dates) {
            JsonObject one = new JsonObject();
            one.add("SpecificDate", date);
            wrapped.add(one);
        }
        // A monthly reminder on today's day at 12:00 AM: that midnight has passed, so its next
        // occurrence is a month later.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        store.insert("restReminders", JsonParser.parseString("{\"userID\":\"3101\",\"reminderID\":\"2100\",\"name\":\"Scan\","
                + "\"reminderSchedule\":{\"schedule\":[{\"SpecificDates\":" + wrapped + "}],\"reminderID\":2100,\"scheduleID\":2100},"
                + "\"reminderActionList\":[{\"actionType\":4,\"actionID\":\"2101\",\"reminderID\":\"2100\"}]}").getAsJsonObject());
        store.insert("restReminders", JsonParser.parseString("{\"userID\":\"3101\",\"reminderID\":\"2200\",\"name\":\"Refill\","
                + "\"reminderSchedule\":{\"schedule\":[{\"Monthlies\":[{\"Monthly\":{\"dayOfMonth\":" + today + ",\"dayOfMonthTime\":\"12:00 AM\"}}]}],"
                + "\"reminderID\":2200,\"scheduleID\":2200},\"reminderActionList\":[{\"actionType\":1,\"actionID\":\"2201\",\"reminderID\":\"2200\"}]}").getAsJsonObject());
        RemindersSetupActivity setup = Robolectric.buildActivity(RemindersSetupActivity.class).setup().get();
        ListView list = setup.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);

        List<ScheduledSchema> kept = new ScheduledSchema().getAll("dismissed = 0", null);
        // Two occurrences: the future date of Scan and the next Refill. The past date of Scan is
        // dropped.
        assertEquals(2, kept.size());
        ScheduledSchema scan = kept.stream().filter(k -> k.title.equals("Scan")).findFirst().get();
        // Scan's kept occurrence is its future date, to the millisecond.
        assertEquals(future.getTimeInMillis(), Long.parseLong(scan.scheduledDate));
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.set(Calendar.HOUR_OF_DAY, 0);
        nextMonth.set(Calendar.MINUTE, 0);
        nextMonth.set(Calendar.SECOND, 0);
        nextMonth.set(Calendar.MILLISECOND, 0);
        // Today at 00:00 plus one month is the Refill time expected from the local table.
        nextMonth.add(Calendar.MONTH, 1);
        ScheduledSchema refill = kept.stream().filter(k -> k.title.equals("Refill")).findFirst().get();
        assertEquals(nextMonth.getTimeInMillis(), Long.parseLong(refill.scheduledDate));
    }

    /** the time screen keeps its four preset times once: an edited morning time stays, and no default comes back */
    @Test
    public void thePresetTimesAreKeptOnceAndStayAsEdited() {
        Context app = RuntimeEnvironment.getApplication();
        // Deleting jalmeren.db makes the four presets be written anew on the first open.
        app.deleteDatabase("jalmeren.db");
        SelectTimeActivity times = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
        times.findViewById(R.id.detail_morning).performClick();
        Calendar half = Calendar.getInstance();
        half.set(Calendar.HOUR_OF_DAY, 7);
        half.set(Calendar.MINUTE, 30);
        // Tapping detail_morning then handing 07:30 to handleDateEntry edits the morning preset.
        times.handleDateEntry(half);

        // A second open must read the edited value back, not restore the default.
        SelectTimeActivity again = Robolectric.buildActivity(SelectTimeActivity.class).setup().get();
        assertEquals("07:30 AM", ((TextView) again.findViewById(R.id.time_morning)).getText().toString());
        // The afternoon preset keeps its default, 02:00 PM.
        assertEquals("02:00 PM", ((TextView) again.findViewById(R.id.time_afternoon)).getText().toString());
        android.database.sqlite.SQLiteDatabase db = new GenieMDDBHelper(app).getReadableDatabase();
        // Still four rows after two opens, so the presets were not inserted again.
        assertEquals(4, android.database.DatabaseUtils.queryNumEntries(db, "reminder_times"));
        // The helper's database is closed so it is not left open after the test.
        db.close();
    }

    /** on a device set to Spanish, a daily reminder kept with English AM/PM is still kept for its time */
    @Test
    public void aDailyReminderIsKeptOnADeviceInAnotherLanguage() throws Exception {
        store.insert("restReminders", JsonParser.parseString("{\"userID\":\"3101\",\"reminderID\":\"2300\",\"name\":\"Walk\","
                + "\"startDate\":\"" + System.currentTimeMillis() / 1000 + "\",\"reminderSchedule\":{\"schedule\":[{\"Daily\":{\"times\":[\"09:00 AM\"],"
                + "\"selectedDays\":127}}],\"reminderID\":2300,\"scheduleID\":2300},\"reminderActionList\":[{\"actionType\":3,"
                + "\"actionID\":\"2301\",\"reminderID\":\"2300\"}]}").getAsJsonObject());
        Locale device = Locale.getDefault();
        // The default locale is process-wide, so the finally block below puts the device's back
        // even if loading fails.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            RemindersSetupActivity setup = Robolectric.buildActivity(RemindersSetupActivity.class).setup().get();
            ListView list = setup.findViewById(R.id.list);
            waitFor(() -> list.getAdapter() != null);
        } finally {
            Locale.setDefault(device);
        }
        // Read after the locale is restored. The occurrence was kept while Spanish was the
        // default.
        List<ScheduledSchema> kept = new ScheduledSchema().getAll("dismissed = 0", null);
        assertEquals(1, kept.size());
        // Today at 09:00 is expected whatever the current hour, as in the every-minute test, where
        // today's time was kept though already passed.
        Calendar nine = Calendar.getInstance();
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        assertEquals(nine.getTimeInMillis(), Long.parseLong(kept.get(0).scheduledDate));
    }

    /** The texts a container holds, one after another. */
    private static class LinearLayoutText {
        /**
         * Filled once in the constructor; later changes to the container are not seen.
         */
        private final StringBuilder text = new StringBuilder();

        LinearLayoutText(android.view.ViewGroup group) {
            // Casts every child to TextView, so a container holding any other view type throws
            // ClassCastException.
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(((TextView) group.getChildAt(i)).getText()).append('\n');
            }
        }

        String text() {
            return text.toString();
        }
    }
}
