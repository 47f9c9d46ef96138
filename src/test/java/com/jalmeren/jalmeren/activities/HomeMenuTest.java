/*
 * Checks the patient's home page and the screens that its menu and cards open. Each test starts
 * its own StandInServer and signs a patient in through PatientSession before HomePage is built.
 * The tests cover the menu's items, the calendar's to-do list with reminders added, edited and
 * completed, the inbox card's conversation with the clinic, and the clinic-visit card's date and
 * language passed into the provider search and the provider's page. openCard finds a home card by
 * title and returns the intent it started. addReminder walks the reminder screens and delivers
 * their results by hand.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalmeren.jalmeren.activities.newassessment.DependantListactivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.banglalink.TransactionDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.jalmeren.jalmeren.utils.LanguageUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import br.com.dina.ui.widget.UITableView;
import br.com.rentevia.jalmeren.api.models.DailyReminderSchedule;

import com.google.gson.Gson;
import com.jalmeren.jalmeren.activities.messaging.Messaging_page;
import com.jalmeren.jalmeren.activities.messaging.Secure_Messaging;
import com.jalmeren.jalmeren.activities.newview.NewProviderDetailsActivity;
import com.jalmeren.jalmeren.activities.newview.NewSearchDoctorsActivity;
import com.jalmeren.jalmeren.activities.reminders.AddReminderActivity;
import com.jalmeren.jalmeren.activities.reminders.ReminderTypeActivity;
import com.jalmeren.jalmeren.activities.reminders.RemindersSetupActivity;
import com.jalmeren.jalmeren.activities.todolist.ToDoListActivity;
import com.jalmeren.jalmeren.db.reminders.ReminderDBHelper;

import com.jalmeren.jalmeren.oem.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The home page's menu is the clinic's patient menu (Engine.getMenuList), each item opening its screen; its cards open theirs. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void theMenuListsTheClinicsItemsAndOpensTheirScreens() throws Exception {
        // Started inside the test, since the class has no @Before.
        StandInServer server = StandInServer.start();
        LanguageUtils.getInstance().languageMap = new LanguageUtils().languageMap; // the built-in texts, as the app starts
        PatientSession.signIn(server, "3202", "ana.reyes@mail.example", "Ana", "Reyes");
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // A RoboMenu is passed straight to onCreateOptionsMenu so the items that the home page
        // adds can be read without a real action bar.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
        // Titles are collected in menu order, so the comparison below also fixes their positions.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        // the seeded clinic sets every menu flag
        assertEquals("[Home, Personal Health Records, Dependents, Receipts, Tools & Resources, Calendar, Favorites, About, Support, Sign Out]",
                titles.toString());
        // Index 3 is Receipts, which opens TransactionDetails; index 2 is Dependents.
        home.onOptionsItemSelected(menu.getItem(3));
        assertEquals(TransactionDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(menu.getItem(2));
        Intent dependents = shadowOf(home).getNextStartedActivity();
        assertEquals(DependantListactivity.class.getName(), dependents.getComponent().getClassName());
        // a patient without dependents gets the list's empty text (and can still go on for themself)
        DependantListactivity list = Robolectric.buildActivity(DependantListactivity.class, dependents).setup().get();
        // This patient has no dependents, so the screen shows txtNoDependants once the server has
        // answered.
        Idle.until("the dependents answer", () -> list.findViewById(R.id.txtNoDependants).getVisibility() == View.VISIBLE);
    }

    /** taps the home card with this title, which starts that screen */
    static Intent openCard(HomePage home, String title, Class<?> screen) {
        // Cards are reached through VisitRecordsTest.laidOut, so every holder looked up below is
        // expected to exist.
        RecyclerView cards = VisitRecordsTest.laidOut(home.findViewById(R.id.rvHome));
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            // getText returns a CharSequence, so contentEquals compares it without turning it into
            // a String. Every card whose title matches is clicked.
            if (title.contentEquals(((TextView) card.findViewById(R.id.txtItemTitle)).getText())) card.findViewById(R.id.layItemView).performClick();
        }
        // If no card matches, nothing has been started, the intent is null and the next line
        // fails.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** the reminders screen's (+): a daily physician visit reminder at the given time */
    private static void addReminder(RemindersSetupActivity setup, String name, String time) throws Exception {
        // img1 is the (+) in the action bar, which starts AddReminderActivity for a result.
        setup.getActionBar().getCustomView().findViewById(R.id.img1).performClick();
        Intent addIntent = shadowOf(setup).getNextStartedActivityForResult().intent;
        AddReminderActivity add = Robolectric.buildActivity(AddReminderActivity.class, addIntent).setup().get();
        UITableView actions = add.findViewById(R.id.tableView);
        // The last row of the add screen's table opens the reminder-type picker.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        Intent typeIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        ReminderTypeActivity type = Robolectric.buildActivity(ReminderTypeActivity.class, typeIntent).setup().get();
        ((UITableView) type.findViewById(R.id.tableView)).getChildAt(3).performClick();
        // The type screen's result is handed back to the add screen by hand, using the intent it
        // was started with.
        shadowOf(add).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        // The schedule screen is started but never built; the test answers it directly with a
        // daily schedule at one time.
        add.findViewById(R.id.reminderSchedule).performClick();
        DailyReminderSchedule daily = new DailyReminderSchedule();
        daily.setSelectedDays(String.valueOf(DailyReminderSchedule.REMINDER_DATE_EVERY_DAY));
        daily.setTimes(new String[] {time});
        // reminder_schedule_type 0 goes with the schedule serialised by Gson, the pair the add
        // screen reads back.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("reminder_schedule_type", 0).putExtra("reminder_schedule", new Gson().toJson(daily)));
        ((EditText) add.findViewById(R.id.name)).setText(name);
        // Next saves the reminder and finishes; the add screen's result is then passed to the
        // reminders screen.
        add.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        Idle.until("the reminder saved", add::isFinishing);
        shadowOf(setup).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    @Test
    public void theCalendarRowOpensTheToDoListWhereRemindersAreSetAndCompleted() throws Exception {
        StandInServer server = StandInServer.start();
        PatientSession.signIn(server, "3801", "lena.ortiz@mail.example", "Lena", "Ortiz");
        new ReminderDBHelper(RuntimeEnvironment.getApplication());
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // MENU_CALENDAR is the home page's menu id for the calendar row, which opens the to-do
        // list.
        assertTrue(shadowOf(home).clickMenuItem(HomePage.MENU_CALENDAR));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ToDoListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ToDoListActivity> todo = Robolectric.buildActivity(ToDoListActivity.class, open).setup();
        ListView list = todo.get().findViewById(R.id.todo_list_view);
        // The list gets its adapter only once its data has loaded, so the adapter's presence marks
        // that load.
        Idle.until("the to-do list", () -> list.getAdapter() != null);

        // its bar shows its six controls in one row; Reminders opens the reminders screen, where two are set
        View bar = todo.get().getWindow().getDecorView().findViewById(R.id.layout_item);
        // Each of the six controls must be visible, have a size and sit at top 0 within the bar,
        // which puts them in one row.
        for (int id : new int[] {R.id.today, R.id.minor, R.id.date, R.id.major, R.id.more, R.id.reminders}) {
            View control = bar.findViewById(id);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && control.getTop() == 0);
        }
        assertEquals("Prev", ((TextView) bar.findViewById(R.id.minor)).getText().toString());
        assertEquals("Next", ((TextView) bar.findViewById(R.id.major)).getText().toString());
        bar.findViewById(R.id.reminders).performClick();
        Intent reminders = shadowOf(todo.get()).getNextStartedActivity();
        RemindersSetupActivity setup = Robolectric.buildActivity(RemindersSetupActivity.class, reminders).setup().get();
        // Times of 11:58 PM and 11:59 PM make both reminders due today but not yet due, which is
        // why completing one asks for confirmation.
        addReminder(setup, "Evening walk", "11:58 PM");
        addReminder(setup, "Pills", "11:59 PM");
        ListView set = setup.findViewById(R.id.list);
        // Both reminders must be listed before the edit starts.
        Idle.until("both reminders listed", () -> set.getAdapter() != null && set.getAdapter().getCount() == 2);

        // Edit, Pills, Edit: renamed Night pills, it stays the patient's
        setup.getActionBar().getCustomView().findViewById(R.id.txtEdit).performClick();
        // In edit mode the tap on position 1 selects Pills.
        set.performItemClick(set.getAdapter().getView(1, null, set), 1, 1);
        ((android.view.ActionMode) ReflectionHelpers.getField(setup, "actionMode")).getMenu().performIdentifierAction(3, 0);
        // The action mode is held in the private field actionMode, so it is read by reflection;
        // menu item 3 is its edit action, which starts AddReminderActivity.
        Intent editIntent = shadowOf(setup).getNextStartedActivityForResult().intent;
        AddReminderActivity edit = Robolectric.buildActivity(AddReminderActivity.class, editIntent).setup().get();
        EditText name = edit.findViewById(R.id.name);
        // The edit screen fills the name from the stored reminder, so the new name is typed only
        // after that fill.
        Idle.until("the reminder loaded", () -> name.getText().length() > 0);
        name.setText("Night pills");
        edit.getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        Idle.until("the reminder updated", edit::isFinishing);
        // Clearing the adapter first means the wait below sees a newly set adapter and not the old
        // one still holding two rows.
        set.setAdapter(null);
        shadowOf(setup).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Idle.until("both listed again", () -> set.getAdapter() != null && set.getAdapter().getCount() == 2);

        // back on the to-do list both are due today; one is completed
        list.setAdapter(null);
        // Resuming reloads the to-do list; its adapter was cleared just before, so the wait sees
        // the reload.
        todo.pause().resume();
        Idle.until("the to-do list again", () -> list.getAdapter() != null);
        // Positions 3 and 4 hold the two reminders, after the list's three earlier rows.
        View walk = list.getAdapter().getView(3, null, list);
        assertEquals("Evening walk - Physician Visit", ((TextView) walk.findViewById(R.id.reminder_name)).getText().toString());
        assertEquals("Night pills - Physician Visit", ((TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.reminder_name)).getText().toString());
        // Cleared again so the reload after completing can be told apart from the current list.
        list.setAdapter(null);
        walk.findViewById(R.id.complete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // not due yet: complete anyway
        Idle.until("the list after completing", () -> list.getAdapter() != null);
        // Completing writes one restActionStatus record with completed set to "true".
        assertEquals(1, server.store().table("restActionStatus").size());
        assertEquals("true", Store.text(server.store().table("restActionStatus").get(0), "completed"));
        // The completed reminder shows in the last row, under action_name rather than
        // reminder_name.
        View done = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Evening walk - Physician Visit", ((TextView) done.findViewById(R.id.action_name)).getText().toString());
    }

    @Test
    public void theInboxCardStartsAConversationWithTheClinicWhoseMessageIsShownAgain() throws Exception {
        StandInServer server = StandInServer.start();
        PatientSession.signIn(server, "3802", "ines.vidal@mail.example", "Ines", "Vidal");
        Intent open = openCard(Robolectric.buildActivity(HomePage.class).setup().get(), "Inbox", Secure_Messaging.class);
        ActivityController<Secure_Messaging> inbox = Robolectric.buildActivity(Secure_Messaging.class, open).setup();
        ListView list = inbox.get().findViewById(R.id.messaging_list);
        // With no conversations, the inbox hides its list (GONE), which marks its first load as
        // done.
        Idle.until("no conversations yet", () -> list.getVisibility() == View.GONE);

        // Support starts a conversation with the clinic's technical support, and a message is sent there
        inbox.get().getActionBar().getCustomView().findViewById(R.id.txtNext).performClick();
        // The conversation is opened only after the server answers, so peek waits without taking
        // the intent.
        Idle.until("the conversation", () -> shadowOf(inbox.get()).peekNextStartedActivity() != null);
        Intent conversation = shadowOf(inbox.get()).getNextStartedActivity();
        assertEquals(Messaging_page.class.getName(), conversation.getComponent().getClassName());
        Messaging_page page = Robolectric.buildActivity(Messaging_page.class, conversation).setup().get();
        ListView chat = page.findViewById(R.id.chat_list);
        // The chat sets its adapter even when empty, which marks the load.
        Idle.until("the empty conversation", () -> chat.getAdapter() != null);
        ((EditText) page.findViewById(R.id.edtMessage)).setText("Can I change my visit time?");
        page.findViewById(R.id.btnSend).performClick();
        // After sending, the chat holds exactly one message.
        Idle.until("the message listed", () -> chat.getAdapter().getCount() == 1);

        // back in the inbox, the conversation shows it
        inbox.pause().resume();
        // Resuming reloads the inbox, which shows its list again now that a conversation exists.
        Idle.until("the conversation listed", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        // The conversation's row shows the last message's text.
        assertEquals("Can I change my visit time?", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void theClinicVisitCardTakesADateAndALanguageToTheProviderSearch() throws Exception {
        StandInServer server = StandInServer.start();
        PatientSession.signIn(server, "3803", "raul.soto@mail.example", "Raul", "Soto");
        Intent open = openCard(Robolectric.buildActivity(HomePage.class).setup().get(), "Request Clinic Visit", RequestClinicVisitActivity.class);
        RequestClinicVisitActivity visit = Robolectric.buildActivity(RequestClinicVisitActivity.class, open).setup().get();
        visit.findViewById(R.id.txtSelectProvider).performClick();
        // Choosing a provider before a date only shows a toast and starts nothing.
        assertEquals("Please select visit date", ShadowToast.getTextOfLatestToast());
        visit.findViewById(R.id.txtSelectDate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the wheels start at today
        // Idling lets the date chosen in the dialog reach the screen before the next taps.
        shadowOf(Looper.getMainLooper()).idle();
        ((ToggleButton) visit.findViewById(R.id.tglTranslate)).setChecked(true);
        ((EditText) visit.findViewById(R.id.edtLanguage)).setText("Spanish");
        visit.findViewById(R.id.txtSelectProvider).performClick();
        Intent search = shadowOf(visit).getNextStartedActivity();
        assertEquals(NewSearchDoctorsActivity.class.getName(), search.getComponent().getClassName());
        // The date extra is today in yyyy-MM-dd form, the day the date wheels start at.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), search.getStringExtra("date"));
        assertEquals("Spanish", search.getStringExtra("language"));
        // The checked toggle is passed as isTranslateNeeded, and the typed language as "language".
        assertTrue(search.getBooleanExtra("isTranslateNeeded", false));
        NewSearchDoctorsActivity doctors = Robolectric.buildActivity(NewSearchDoctorsActivity.class, search).setup().get();
        RecyclerView found = doctors.findViewById(R.id.rvDoctors);
        // The clinic has two providers to choose from.
        Idle.until("the clinic's providers", () -> found.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aClinicVisitWithoutATranslatorShowsTheRequestOnTheProvidersPage() throws Exception {
        StandInServer.start();
        PatientSession.signIn(PatientSession.MARIA_ID, PatientSession.MARIA);
        Intent open = openCard(Robolectric.buildActivity(HomePage.class).setup().get(), "Request Clinic Visit", RequestClinicVisitActivity.class);
        RequestClinicVisitActivity visit = Robolectric.buildActivity(RequestClinicVisitActivity.class, open).setup().get();
        visit.findViewById(R.id.txtSelectDate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        visit.findViewById(R.id.txtSelectProvider).performClick();
        NewSearchDoctorsActivity doctors = Robolectric.buildActivity(NewSearchDoctorsActivity.class, shadowOf(visit).getNextStartedActivity()).setup().get();
        RecyclerView found = doctors.findViewById(R.id.rvDoctors);
        Idle.until("the clinic's providers", () -> found.getAdapter().getItemCount() == 2);
        View row = VisitRecordsTest.laidOut(found).findViewHolderForAdapterPosition(0).itemView;
        // the row's texts stand one under the other
        assertTrue(row.findViewById(R.id.specialty).getTop() >= row.findViewById(R.id.doctorName).getBottom());
        // A name with zero height would pass the check above, so it is checked separately.
        assertTrue(row.findViewById(R.id.doctorName).getHeight() > 0);
        row.findViewById(R.id.overall_lay).performClick();
        NewProviderDetailsActivity page = Robolectric.buildActivity(NewProviderDetailsActivity.class, shadowOf(doctors).getNextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.txtProviderName), status = page.findViewById(R.id.providerstatus_txt);
        // The page fills the name from the server, so the status is read only after the name is
        // set.
        Idle.until("the provider", () -> name.getText().length() > 0);
        assertEquals("Clinic visit requested", status.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layProviderStatus).getVisibility());
    }
}
