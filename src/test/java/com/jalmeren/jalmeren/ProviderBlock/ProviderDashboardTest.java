package com.jalmeren.jalmeren.ProviderBlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.DashboardFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.MessageFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.PatientFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.SettingFragment;
import com.jalmeren.jalmeren.ProviderBlock.Fragment.TasksFragment;
import com.jalmeren.jalmeren.ProviderBlock.Model.PatientListModel;
import com.jalmeren.jalmeren.ProviderBlock.activities.DashboardActivity;
import com.jalmeren.jalmeren.ProviderBlock.activities.EncounterListType;
import com.jalmeren.jalmeren.ProviderBlock.activities.PatientInteractionActivity;
import com.jalmeren.jalmeren.activities.SplashActivity;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.activities.deliveryServices.TaskDetailActivity;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;
import com.jalmeren.jalmeren.utils.LanguageUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;
import standin.Store;

/** The provider's dashboard as SplashActivity opens it: the counters and the tabs (my patients, conversations, settings, the clinic's delivery tasks). */
@RunWith(RobolectricTestRunner.class)
public class ProviderDashboardTest {
    /**
     * Started again for every test; tests edit its store to shape the replies.
     */
    private StandInServer server;
    /**
     * Reassigned when a test builds its own dashboard, so tab and text act on the newest screen.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The provider's session exists before the activity is built.
        ProviderSession.signIn("2001");
        dashboard = Robolectric.buildActivity(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup().get();
    }

    @After
    public void englishAgain() {
        // A fresh LanguageUtils map replaces the shared one, undoing the language switch of the
        // first-sign-in test.
        LanguageUtils.getInstance().languageMap = new LanguageUtils().languageMap;
    }

    /** the view of the tab's fragment once the pager shows it */
    private View tab(int position, Class<? extends Fragment> kind) throws Exception {
        ((ViewPager2) dashboard.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // A one-element array lets the lambda store the found view.
        View[] view = new View[1];
        Idle.until("tab " + position, () -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                // Only a resumed fragment that has a view counts, so the result is the page being
                // shown.
                if (kind.isInstance(f) && f.getView() != null && f.isResumed()) view[0] = f.getView();
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** a dashboard of its own, to close in the test, once its counters are in */
    private ActivityController<DashboardActivity> dashboardWithItsCounters() throws Exception {
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup();
        // Pointed at the new screen so the helpers read it.
        dashboard = screen.get();
        Idle.until("the counters", () -> text(dashboard, R.id.asynch_count_txt).equals("3"));
        return screen;
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing or hidden view reads as empty, so a wait passes only once the text is both set
        // and shown.
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling first and running the looper binds the row. findViewHolderForAdapterPosition
        // returns null for rows not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theSplashOpensTheDashboardForASignedInProvider() throws Exception {
        // The id goes under both keys the app reads. The test expects user 2002 to be a provider,
        // so the splash must route to the dashboard.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", "2002").putString("user_iD", "2002").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Idle.until("the provider's dashboard", () -> {
            // Peeking leaves the intent in place while the wait polls.
            Intent next = shadowOf(splash).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(DashboardActivity.class.getName());
        });
        assertTrue(Engine.getInstance().isProvider);
        assertEquals("dr.okafor@clinic-portal.example", Engine.getInstance().getAsString(Engine.getInstance().loginUserId));
    }

    @Test
    public void dashboardShowsTheServersCountersInItsTabs() throws Exception {
        Idle.until("the counters", () -> text(dashboard, R.id.asynch_count_txt).equals("3"));

        // clinic 100567: three async cases open, and one case of each other kind for Dr. Reyes
        assertEquals("1", text(dashboard, R.id.scheduled_count_txt));
        assertEquals("1", text(dashboard, R.id.callback_count_txt));
        assertEquals("1", text(dashboard, R.id.follow_count_txt));
        assertEquals("1", text(dashboard, R.id.waiting_count_txt));
        assertEquals("1", text(dashboard, R.id.completed_count_txt));
        TabLayout tabs = dashboard.findViewById(R.id.tab);
        // Six tabs match six pager pages; index 4 is the task tab.
        assertEquals(6, tabs.getTabCount());
        assertEquals("Task", tabs.getTabAt(4).getText().toString());
        assertEquals(6, ((ViewPager2) dashboard.findViewById(R.id.viewpager)).getAdapter().getItemCount());

        // The async image opens the encounter list with status 0.
        dashboard.findViewById(R.id.asynchronus_img).performClick();
        Intent list = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EncounterListType.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("status", -1));
    }

    @Test
    public void onTheFirstSignInTheTabsAreInTheProvidersLanguage() throws Exception {
        // The stored user's language id changes before signing in again, and firstTime makes the
        // new dashboard apply it. The settings tab, index 3, must then carry that language's
        // label.
        server.store().find("users", "userID", "2001").addProperty("languageId", 93);
        ProviderSession.signIn("2001");
        Intent first = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("firstTime", true);
        TabLayout tabs = Robolectric.buildActivity(DashboardActivity.class, first).setup().get().findViewById(R.id.tab);
        Idle.until("the tabs", () -> tabs.getTabCount() == 6);
        assertEquals("C\u00e0i \u0111\u1eb7t", tabs.getTabAt(3).getText().toString());
    }

    @Test
    public void myPatientsListsTheProvidersPatientsAndOpensOne() throws Exception {
        View patients = tab(1, PatientFragment.class);
        RecyclerView list = patients.findViewById(R.id.messaging_list);
        // An adapter being set marks the patients as loaded.
        Idle.until("the patients", () -> list.getAdapter() != null);

        assertEquals("Patients (2)", ((TextView) patients.findViewById(R.id.header_txt)).getText().toString());
        // Only the first word of the row is compared.
        assertEquals("Maria", ((TextView) row(list, 0).findViewById(R.id.item)).getText().toString().split(" ")[0]);
        row(list, 1).findViewById(R.id.wholeitem).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PatientInteractionActivity.class.getName(), next.getComponent().getClassName());
        // The clicked row's patient travels as a Serializable extra.
        assertEquals("james.kim@mail.example", ((PatientListModel.ClinicPatientList) next.getSerializableExtra("patientDetails")).getPatientID());
    }

    @Test
    public void conversationsListTheProvidersWithTheNewOneFirstAndAreSearched() throws Exception {
        View messages = tab(2, MessageFragment.class);
        ListView list = messages.findViewById(R.id.messaging_list);
        // Two conversations are listed before the search.
        Idle.until("the conversations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) first.findViewById(R.id.item)).getText().toString().contains("Maria"));

        ((EditText) messages.findViewById(R.id.Searchlist)).setText("james");
        Idle.until("the search", () -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void tasksAreListedAndAnAcceptedOneIsTheProvidersAndOpens() throws Exception {
        View tasks = tab(4, TasksFragment.class);
        RecyclerView list = tasks.findViewById(R.id.rvTasks);
        Idle.until("the clinic's tasks", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Clicking a task opens an accept dialog. Accepting must set task 9001's status to "1" in
        // the server's store, which the wait polls.
        row(list, 0).findViewById(R.id.layWhole).performClick();
        Dialog accept = ShadowDialog.getLatestDialog();
        accept.findViewById(R.id.btnAccept).performClick();
        Idle.until("the accepted task", () -> "1".equals(Store.text(server.store().find("clinicTasks", "id", "9001"), "status")));

        // The accepted task is assigned to the signed-in provider.
        assertEquals("dr.reyes@clinic-portal.example", Store.text(server.store().find("clinicTasks", "id", "9001"), "assignedUsername"));
        Intent detail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the started intent and must show the task's patient.
        TaskDetailActivity screen = Robolectric.buildActivity(TaskDetailActivity.class, detail).setup().get();
        assertEquals("Maria Lopez", ((TextView) screen.findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void aTaskWithoutAPickUpLocationIsListedWithItsDeliveryAddress() throws Exception {
        // Task 9002 loses its pick-up location before the tab loads.
        server.store().find("clinicTasks", "id", "9002").getAsJsonObject("taskDetails").remove("pickUpLocation");
        View tasks = tab(4, TasksFragment.class);
        RecyclerView list = tasks.findViewById(R.id.rvTasks);
        Idle.until("the clinic's tasks", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        View troy = row(list, 0);
        // Which row holds the changed task is not fixed, so the second row is used when the first
        // does not match.
        if (!"3 Elm Ave, Troy NY 12180".contentEquals(((TextView) troy.findViewById(R.id.txtDeliveryAddress)).getText())) troy = row(list, 1);
        assertEquals("3 Elm Ave, Troy NY 12180", ((TextView) troy.findViewById(R.id.txtDeliveryAddress)).getText().toString());
        // A missing pick-up location shows as empty text.
        assertEquals("", ((TextView) troy.findViewById(R.id.txtPickUpAddress)).getText().toString());
    }

    @Test
    public void settingsOpenTheProvidersProfile() throws Exception {
        tab(3, SettingFragment.class).findViewById(R.id.layProfile).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class, next).setup().get();
        // The profile loads after it opens, so its first name is awaited.
        Idle.until("the provider's profile", () -> "Ana".contentEquals(((TextView) profile.findViewById(R.id.firstName)).getText()));
    }

    @Test
    public void signingOutForgetsTheProviderAndReturnsToTheWelcome() throws Exception {
        View settings = tab(3, SettingFragment.class);
        settings.findViewById(R.id.signout_txt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until("the welcome screen", () -> {
            Intent next = shadowOf(dashboard).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OemMainActivity.class.getName());
        });
        assertTrue(server.handled().toString(), server.handled().stream().anyMatch(h -> h.contains("Email/SignOut 200")));
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginUserId", ""));
    }

    @Test
    public void theTasksAreListedOnceAfterTheDashboardIsRecreated() throws Exception {
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup();
        dashboard = screen.get();
        RecyclerView list = tab(4, TasksFragment.class).findViewById(R.id.rvTasks);
        Idle.until("the clinic's tasks", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Requests are counted before recreation, so the wait below sees the recreated screen's
        // own request.
        long asked = server.handled().stream().filter(h -> h.contains("Tasks/GetClinicTasks")).count();
        screen.recreate();
        dashboard = screen.get();
        RecyclerView again = tab(4, TasksFragment.class).findViewById(R.id.rvTasks);
        Idle.until("the tasks again", () -> server.handled().stream().filter(h -> h.contains("Tasks/GetClinicTasks")).count() > asked);
        // The extra time and the looper run give any second listing the chance to land; two items
        // must remain.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, again.getAdapter().getItemCount());
    }

    @Test
    public void aDashboardTurnedWithinASecondOfOpeningShowsItsCounters() throws Exception {
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)).setup();
        // Recreated right away; after a second of looper time the new screen must still show its
        // counters.
        screen.recreate();
        dashboard = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Idle.until("the counters", () -> text(dashboard, R.id.asynch_count_txt).equals("3"));
    }

    @Test
    public void aNewNotificationRefreshesTheDashboardOnceAfterItsPageIsShownAgain() throws Exception {
        tab(0, DashboardFragment.class);
        // Kept so the test can check that it is detached once the pager has moved away.
        Fragment page = dashboard.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DashboardFragment).findFirst().get();
        tab(5, TasksFragment.class);
        tab(3, SettingFragment.class);
        assertFalse(page.isAdded());
        tab(0, DashboardFragment.class);
        // Each tone reports a 1000 ms length, so the notification sound can play under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(tone -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        int shown = ShadowDialog.getShownDialogs().size();
        // A synchronous send runs the receivers before the dialogs are counted.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcastSync(new Intent("DashboardFragment"));
        // the broadcast reaches every dashboard still open in this process; this one shows one loader for its refresh
        List<Dialog> loaders = new ArrayList<>(ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()));
        // Only loaders whose context wraps this dashboard count. Exactly one means the refresh ran
        // once, even though the page was shown twice.
        assertEquals(1, loaders.stream().filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == dashboard).count());
        Idle.until("the loaders to close", () -> loaders.stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void countsThatFailToLoadAfterTheDashboardClosedAreStillReported() throws Exception {
        ActivityController<DashboardActivity> screen = dashboardWithItsCounters();
        dashboard.findViewById(R.id.asynchronus_img).performClick();
        Intent list = shadowOf(dashboard).getNextStartedActivity();
        // With the server stopped, the counts that load on return fail.
        StandInServer.stop();
        // back from the list the counts load again, and the dashboard closes before the server's failure comes
        shadowOf(dashboard).receiveResult(list, Activity.RESULT_OK, null);
        // The screen is gone before the failure arrives, and a toast must still appear.
        screen.pause().stop().destroy();
        Idle.until("the failure's message", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void conversationsLeftWhileTheProfileLoadsDoNotCrashTheDashboard() throws Exception {
        ActivityController<DashboardActivity> screen = dashboardWithItsCounters();
        // With the key cleared, the wait below can tell when the profile's reply has set it again.
        Engine.getInstance().UserPrivKey = null;
        // the server answers only once the dashboard is closed
        synchronized (server.store()) {
            tab(2, MessageFragment.class);
            screen.pause().stop().destroy();
        }
        Idle.until("the provider's keys", () -> Engine.getInstance().UserPrivKey != null);
    }

    @Test
    public void aProfileThatFailsAfterTheConversationsWereLeftIsStillReported() throws Exception {
        ActivityController<DashboardActivity> screen = dashboardWithItsCounters();
        // Closing waits until the RecurringCollection request has been handled.
        Idle.until("the visit durations", () -> server.handled().stream().anyMatch(h -> h.contains("Appointments/RecurringCollection")));
        // the server goes away before it answers, and the dashboard is closed by then
        synchronized (server.store()) {
            tab(2, MessageFragment.class);
            screen.pause().stop().destroy();
            // Stopped while the lock is still held, so the pending request fails rather than being
            // answered.
            StandInServer.stop();
        }
        Idle.until("the failure's message", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void deletingTheLastConversationEmptiesTheList() throws Exception {
        // Chat deletion is enabled for the clinic and conversation 8002 is removed. The provider
        // then signs in again, leaving one conversation.
        server.store().find("clinics", "clinicID", "100567").getAsJsonObject("clinicConfig").addProperty("canDeleteChat", true);
        server.store().delete("conversations", "conversationID", "8002");
        ProviderSession.signIn("2001");
        dashboardWithItsCounters();
        View messages = tab(2, MessageFragment.class);
        ListView list = messages.findViewById(R.id.messaging_list);
        Idle.until("Maria's conversation", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // doneLabel is clicked before the row's close button.
        messages.findViewById(R.id.doneLabel).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.close_btn).performClick();
        // btnok confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnok).performClick();
        Idle.until("the emptied list", () -> list.getAdapter().getCount() == 0);
        // Engine is shared across tests, so the flag is set back to false here.
        Engine.getInstance().deleteChat = false;
    }
}
