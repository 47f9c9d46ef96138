/*
 * Drives the app's start screens under Robolectric against a server whose store each test seeds
 * and later reads back. setUp starts the server and resets the Engine singleton. Tests then seed
 * accounts with patient, fake a saved session with storeLogin, and follow each started Intent by
 * building the next activity from it. Background work is awaited with Idle.until polling a
 * condition; only the splash test advances the looper clock instead. Assertions check the screens,
 * the "user" preferences and the server's store or its list of handled requests.
 */
package com.jalmeren.jalmeren.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.OemMainActivity;
import com.jalmeren.jalmeren.activities.myprofile.ChangePasswordActivity;
import com.jalmeren.jalmeren.activities.newview.HiDocRegistrationActivity;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.banglalink.OemMain;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.utils.Engine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Idle;
import standin.StandInServer;

/**
 * The start flow against the stand-in server: launch routing, sign-in (and its temporary password
 * branch), sign-up through the registration wizard, profile edit and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * Shared by every helper and test: its store() is seeded before an activity runs and queried
     * afterwards to see what the app wrote.
     */
    StandInServer server;
    /**
     * The same preferences file the app keeps its session in; tests write it through storeLogin
     * and check loginUserId is set or cleared.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Must be running before any activity is built, since activities start requests as soon as
        // they are set up.
        server = StandInServer.start();
        // Resets the Engine singleton so in-memory state held by the app from an earlier launch
        // does not leak into this test.
        Engine.getInstance().getNewInstance();
        // The name "user" and MODE_PRIVATE must match the file the app reads, or storeLogin's
        // values would not be seen.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** a patient account of the clinic, as registration leaves it */
    private String patient(String email, String password) {
        // Builds a complete, activated user record, inserts it, and adds a clinicPatients row
        // tying it to clinic 100567, the same clinic storeLogin writes; returns the new id as a
        // string.
        JsonObject u = new JsonObject();
        // nextId over "users" keyed by "userID" gives each call its own id, so several patients in
        // one test do not collide.
        String id = String.valueOf(server.store().nextId("users", "userID"));
        u.addProperty("userID", id);
        u.addProperty("email", email);
        u.addProperty("password", password);
        // activated "true" with tempPassword "false" gives the ordinary sign-in path; the
        // temporary-password test flips tempPassword after calling this.
        u.addProperty("activated", "true");
        u.addProperty("tempPassword", "false");
        u.addProperty("providerStatus", "P");
        u.addProperty("firstName", "Pat");
        u.addProperty("lastName", "Lee");
        u.addProperty("profileEmail", email);
        u.addProperty("dob", "1980-05-04");
        u.addProperty("birthdate", "1980-05-04");
        u.addProperty("gender", "1");
        u.addProperty("address", "1 Main St");
        u.addProperty("city", "Albany");
        u.addProperty("state", "NY");
        u.addProperty("zipCode", "12207");
        u.addProperty("country", "United States");
        // This number is what aProfileWithItsPlanIdWrittenAsADecimalOpens waits to see in the
        // profile's cell phone field.
        u.addProperty("cellNumber", "5185550100");
        u.addProperty("languageId", "1");
        u.addProperty("measurementSystem", "1");
        u.addProperty("height", "170");
        u.addProperty("weight", "70");
        u.addProperty("pregnant", "0");
        // Nested object; the plan-id test later adds planID and planName to this same extraData
        // through find.
        JsonObject extra = new JsonObject();
        extra.addProperty("clinicID", "100567");
        extra.addProperty("dateofbirth", "1980-05-04");
        u.add("extraData", extra);
        server.store().insert("users", u);
        JsonObject member = new JsonObject();
        member.addProperty("clinicID", "100567");
        member.addProperty("userID", id);
        // The membership row; the wizard test asserts a row like this exists for a newly
        // registered user.
        server.store().insert("clinicPatients", member);
        return id;
    }

    /** the welcome screen has its clinic: the clinic's first prompt shows */
    private static boolean welcomeShown(OemMainActivity welcome) {
        // contentEquals because getText returns a CharSequence that need not be a String, so
        // equals could fail on matching text.
        return "Care when you need it".contentEquals(((TextView) welcome.findViewById(R.id.txtTitleCenter)).getText());
    }

    /**
     * Writes every key a saved session consists of; commit writes synchronously, so the values are
     * in place before the splash is built.
     */
    private void storeLogin(String id, String email) {
        prefs.edit().putString("loginUserId", id).putString("user_iD", id).putString("loginUserName", email)
                .putString("clinicID", "100567").putBoolean("logged", true).putString("Registered", "true").commit();
    }

    /**
     * Peeks first so the wait does not consume the Intent, then getNextStartedActivity takes it,
     * so a later call sees the next one started.
     */
    private Intent nextStarted(Activity from, String what) throws InterruptedException {
        Idle.until(what, () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** the splash with a stored login loads profile and clinic and opens the home page */
    private HomePage launchToHome() throws InterruptedException {
        // setup() runs the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = nextStarted(splash, "the home page");
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        // Built from the started Intent so HomePage receives its extras.
        return Robolectric.buildActivity(HomePage.class, home).setup().get();
    }

    @Test
    public void withoutStoredLoginTheSplashOpensTheWelcomeScreen() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2000 ms so tasks posted with a delay up to that run;
        // with no stored login the splash routes to the welcome screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Read without waiting, relying on the idle above having let the launch happen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OemMainActivity.class.getName(), next.getComponent().getClassName());
        OemMainActivity welcome = Robolectric.buildActivity(OemMainActivity.class, next).setup().get();
        Idle.until("the clinic's welcome prompts", () -> welcomeShown(welcome));
    }

    @Test
    public void signInRefusesAWrongPasswordAndTheRightOneReachesHome() throws Exception {
        // Stored password is "Right#Pass1", so the first attempt below must fail.
        String id = patient("pat.lee@example.com", "Right#Pass1");
        EmailSigninActivity signIn = Robolectric.buildActivity(EmailSigninActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.username)).setText("pat.lee@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("Wrong#Pass1");
        signIn.findViewById(R.id.signin).performClick();
        // Any toast counts as the refusal; its text is not checked.
        Idle.until("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // An empty loginUserId shows no session was stored for the failed attempt.
        assertEquals("", prefs.getString("loginUserId", ""));
        // peek, not get, so the check leaves the started list untouched.
        assertTrue(shadowOf(signIn).peekNextStartedActivity() == null);

        ((EditText) signIn.findViewById(R.id.password)).setText("Right#Pass1");
        signIn.findViewById(R.id.signin).performClick();
        // A correct sign-in opens OemMain, which in turn forwards to HomePage.
        Intent next = nextStarted(signIn, "the signed-in start");
        assertEquals(OemMain.class.getName(), next.getComponent().getClassName());
        assertEquals(id, prefs.getString("loginUserId", ""));

        Activity oemMain = Robolectric.buildActivity(OemMain.class, next).setup().get();
        Intent home = nextStarted(oemMain, "the home page");
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void signInWithATemporaryPasswordAsksForANewOneFirst() throws Exception {
        String id = patient("lee.ko@example.com", "Temp#Pass1");
        // Marks the account as holding a temporary password, which routes sign-in to the password
        // change instead of home.
        server.store().find("users", "userID", id).addProperty("tempPassword", "true");
        EmailSigninActivity signIn = Robolectric.buildActivity(EmailSigninActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.username)).setText("lee.ko@example.com");
        ((EditText) signIn.findViewById(R.id.password)).setText("Temp#Pass1");
        signIn.findViewById(R.id.signin).performClick();
        Intent next = nextStarted(signIn, "the password change");
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells ChangePasswordActivity this is the forced first change.
        assertTrue(next.hasExtra("isFirstTimeIn"));
        assertEquals(id, prefs.getString("loginUserId", ""));
        // Default true means this passes only if the app wrote logged as false; a missing key
        // would read as true and fail.
        assertFalse(prefs.getBoolean("logged", true));
    }

    @Test
    public void forgotUsernameAndPasswordAreMailed() throws Exception {
        String id = patient("ann.roe@example.com", "Lost#Pass1");
        EmailSigninActivity signIn = Robolectric.buildActivity(EmailSigninActivity.class).setup().get();
        // Opens a dialog whose view is a single EditText for the email address.
        signIn.findViewById(R.id.forgotUserName).performClick();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("ann.roe@example.com");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mailed message is recorded in the "emails" collection, found by its subject.
        Idle.until("the username mailed", () -> server.store().find("emails", "subject", "Your username") != null);
        assertEquals("Your username is ann.roe@example.com", server.store().find("emails", "subject", "Your username").get("body").getAsString());
        Idle.until("the toast", () -> "Your username was sent to your email address.".equals(ShadowToast.getTextOfLatestToast()));

        // Opens ForgotPasswordActivity; the Intent is consumed below to build it.
        signIn.findViewById(R.id.forgot_password).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) forgot.findViewById(R.id.email)).setText("ann.roe@example.com");
        // clickMenuItem returns true only if the activity handled MENU_SEND.
        assertTrue(shadowOf(forgot).clickMenuItem(ForgotPasswordActivity.MENU_SEND));
        // The activity finishes itself once the reset request returns.
        Idle.until("the reset", forgot::isFinishing);
        // A reset leaves the account flagged with a temporary password.
        assertEquals("true", server.store().find("users", "userID", id).get("tempPassword").getAsString());
    }

    @Test
    public void aProfileEditIsStoredOnTheServer() throws Exception {
        // Uses an account from PatientSession rather than patient(); the checks below depend on
        // its data: female gender, no ethnicity row, a pharmacy row.
        String id = PatientSession.MARIA_ID;
        storeLogin(id, PatientSession.MARIA);
        launchToHome();
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        EditText firstName = profile.findViewById(R.id.firstName);
        Idle.until("the profile", () -> "Maria".contentEquals(firstName.getText()));
        assertEquals(View.GONE, profile.findViewById(R.id.rowEthnicity).getVisibility());
        assertTrue(((CompoundButton) profile.findViewById(R.id.gender_female)).isChecked());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tableRowPharmacy).getVisibility());
        // Opening the language picker twice checks the same two items show each time rather than
        // piling up.
        for (int open = 0; open < 2; open++) {
            profile.findViewById(R.id.tableRowLanguage).performClick();
            AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("[English, Tiếng Việt]", java.util.Arrays.toString(shadowOf(languages).getItems()));
            languages.dismiss();
        }
        firstName.setText("Mariana");
        profile.findViewById(R.id.txtNext).performClick();
        Idle.until("the saved profile",
                () -> "Mariana".equals(server.store().find("users", "userID", id).get("firstName").getAsString()));
        // The saved record must not gain an employeeCode key when none was entered.
        assertFalse(server.store().find("users", "userID", id).toString().contains("employeeCode"));
    }

    @Test
    public void aProfileWithItsPlanIdWrittenAsADecimalOpens() throws Exception {
        String id = patient("ida.moss@example.com", "Right#Pass1");
        JsonObject extra = server.store().find("users", "userID", id).getAsJsonObject("extraData");
        // A decimal string here must not stop the profile loading; success is the cell phone field
        // filling in.
        extra.addProperty("planID", "7001.0");
        extra.addProperty("planName", "Blue Shield Silver PPO");
        storeLogin(id, "ida.moss@example.com");
        launchToHome();
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        TextView cellPhone = profile.findViewById(R.id.cellPhone);
        Idle.until("the profile", () -> "5185550100".contentEquals(cellPhone.getText()));
    }

    @Test
    public void anEmployeeCodeTheServerAcceptsFillsTheEmployeeCode() throws Exception {
        // Turns on EmployerFreeService for the clinic and, below, stores "ACME42" as a code the
        // server accepts, which makes the employee code row show.
        server.store().find("clinics", "clinicID", "100567").getAsJsonObject("clinicConfig").addProperty("EmployerFreeService", true);
        JsonObject code = new JsonObject();
        code.addProperty("clinicID", "100567");
        code.addProperty("employeeCode", "ACME42");
        server.store().insert("employeeCodes", code);
        String id = patient("eve.park@example.com", "Right#Pass1");
        storeLogin(id, "eve.park@example.com");
        launchToHome();
        NewProfileActivity profile = Robolectric.buildActivity(NewProfileActivity.class).setup().get();
        EditText firstName = profile.findViewById(R.id.firstName);
        Idle.until("the profile", () -> "Pat".contentEquals(firstName.getText()));
        TextView employeeCode = profile.findViewById(R.id.edtEmployeeCode);
        TextView companyCode = profile.findViewById(R.id.edtCompanyCode);
        // Captured before the code is entered, to check below that accepting it leaves the company
        // code unchanged.
        String company = companyCode.getText().toString();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tableRowEmployeeCode).getVisibility());
        employeeCode.performClick();
        // The code prompt is a custom Dialog with an etNotify input and a txtOkay button.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNotify)).setText("ACME42");
        dialog.findViewById(R.id.txtOkay).performClick();
        Idle.until("the employee code", () -> "ACME42".contentEquals(employeeCode.getText()));
        assertEquals(company, companyCode.getText().toString());
    }

    @Test
    public void signOutReturnsToTheWelcomeScreen() throws Exception {
        String id = patient("kim.day@example.com", "Right#Pass1");
        storeLogin(id, "kim.day@example.com");
        HomePage home = launchToHome();
        // Sign-out asks for confirmation; pressing the positive button carries it out.
        assertTrue(shadowOf(home).clickMenuItem(HomePage.MENU_SIGN_OUT));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted(home, "the welcome screen");
        assertEquals(OemMainActivity.class.getName(), next.getComponent().getClassName());
        // Sign-out clears the stored login id.
        assertEquals("", prefs.getString("loginUserId", ""));
        // Passes if any handled request string contains "Email/SignOut".
        assertNotNull(server.handled().stream().filter(h -> h.contains("Email/SignOut")).findFirst().orElse(null));
    }

    @Test
    public void emailSignUpKeepsTheAccountAndGoesOnToTheProfile() throws Exception {
        EmailSignupActivity signUp = Robolectric.buildActivity(EmailSignupActivity.class).setup().get();
        text(signUp, R.id.username, "lou.hart@example.com");
        text(signUp, R.id.password, "Secret#Pass1");
        text(signUp, R.id.confirmPassword, "Secret#Pass1");
        signUp.findViewById(R.id.signup).performClick();
        // A successful sign-up goes straight to NewProfileActivity and the account is kept on the
        // server.
        Intent next = nextStarted(signUp, "the profile");
        assertEquals(NewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(server.store().find("users", "email", "lou.hart@example.com"));
    }

    @Test
    public void signUpThroughTheWizardKeepsTheAccountAndTheNextLaunchGoesHome() throws Exception {
        OemMainActivity welcome = Robolectric.buildActivity(OemMainActivity.class).setup().get();
        Idle.until("the clinic's welcome prompts", () -> welcomeShown(welcome));
        // Get started shows a language list filled asynchronously, hence the wait for a non-empty
        // adapter.
        welcome.findViewById(R.id.btnGetStarted).performClick();
        android.widget.ListView languages = welcome.findViewById(R.id.listLanguage);
        Idle.until("the languages", () -> languages.getAdapter() != null && languages.getAdapter().getCount() > 0);
        // Picking the first language starts the registration wizard.
        languages.performItemClick(languages.getChildAt(0), 0, 0);
        Intent wizardIntent = nextStarted(welcome, "the registration wizard");
        android.app.Activity wizard = Robolectric.buildActivity(HiDocRegistrationActivity.class, wizardIntent).setup().get();
        // The wizard's Next button lives in the action bar's custom view, not in the activity
        // layout.
        android.view.View next = wizard.getActionBar().getCustomView().findViewById(R.id.next_label);

        text(wizard, R.id.edtUserName, "new.patient@example.com");
        text(wizard, R.id.edtPassword, "Secret#Pass1");
        text(wizard, R.id.edtConfirmPassword, "Secret#Pass1");
        ((android.widget.CheckBox) wizard.findViewById(R.id.chbIAgree)).setChecked(true);
        next.performClick();
        // the wizard asks for the new account's clinic once it has the account
        Idle.until("the account", () -> server.handled().stream().anyMatch(h -> h.matches(".*Clinics/100567/\\d+ 200")));
        // The id the server assigned, used below to check the saved profile and membership.
        String id = server.store().find("users", "email", "new.patient@example.com").get("userID").getAsString();

        text(wizard, R.id.edtFirstName, "Nora");
        text(wizard, R.id.edtLastName, "Park");
        ((android.widget.TextView) wizard.findViewById(R.id.txtBirthDate)).setText("1985-02-03");
        ((android.widget.RadioButton) wizard.findViewById(R.id.rbFemale)).setChecked(true);
        text(wizard, R.id.edtAddress, "5 Elm St");
        text(wizard, R.id.edtCity, "Albany");
        text(wizard, R.id.edtState, "NY");
        text(wizard, R.id.edtZibCode, "12207");
        text(wizard, R.id.edtEmail, "new.patient@example.com");
        text(wizard, R.id.edtCell, "5185550111");
        next.performClick();
        // the clinic asks for a pharmacy code (hasPharmacyCode): the patient has none
        Idle.until("the pharmacy code question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtPrompt) != null);
        // Answering No ends registration, which starts OemMain.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        Intent done = nextStarted(wizard, "the end of registration");
        assertEquals(OemMain.class.getName(), done.getComponent().getClassName());
        assertEquals("Nora", server.store().find("users", "userID", id).get("firstName").getAsString());
        assertTrue(server.store().where("clinicPatients", p -> id.equals(p.get("userID").getAsString())).size() > 0);

        // Resets the Engine again so the relaunch works only from what the wizard left in
        // preferences and on the server.
        Engine.getInstance().getNewInstance();
        launchToHome();
    }

    /**
     * Casts to EditText, so an id naming another view type throws ClassCastException.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
