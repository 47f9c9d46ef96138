package com.jalmeren.jalmeren.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.activities.newview.HomePage;
import com.jalmeren.jalmeren.oem.R;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Signs a patient in the way the start flow leaves it: the account on the stand-in server, the sign-in's
 * "user" preferences (EmailSigninActivity), then the profile and clinic loaded into Engine as
 * SplashActivity does with a stored login.
 */
public final class PatientSession {
    public static final String CLINIC = "100567";
    /** the seed's patient, who owns the seed's patient data */
    public static final String MARIA_ID = "3000";
    public static final String MARIA = "maria.lopez@patient-portal.example";

    private PatientSession() {
    }

    /**
     * Puts a minimal patient row into the server's "users" store, then signs that account in.
     * extraData is an empty object rather than absent, and pregnant is the number 0.
     */
    public static void signIn(StandInServer server, String userId, String email, String first, String last) throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("userID", userId);
        user.addProperty("email", email);
        user.addProperty("firstName", first);
        user.addProperty("lastName", last);
        user.addProperty("address", "12 Main St");
        user.addProperty("city", "Albany");
        user.addProperty("state", "NY");
        user.addProperty("zipCode", "12207");
        user.addProperty("pregnant", 0);
        user.add("extraData", new JsonObject());
        server.store().insert("users", user);
        signIn(userId, email);
    }

    /** signs in an account the server holds, e.g. the seed's Maria */
    public static void signIn(String userId, String email) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so activities built right after this call already read
        // the login. These are the same keys StartFlowTest.storeLogin writes, without its logged
        // and Registered flags.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("loginUserId", userId)
                .putString("user_iD", userId).putString("loginUserName", email).putString("clinicID", CLINIC).commit();
        Engine engine = Engine.getInstance();
        // Engine's loginUserId takes the email here, while the preference of the same name holds
        // the numeric user id.
        engine.loginUserId = email;
        engine.email = email;
        // A bare Activity is built only to serve as the context the two save calls take.
        Activity splash = Robolectric.buildActivity(Activity.class).create().get();
        ApiEndpointInterface api = ApiClient.buildService(app);
        // execute() runs each request synchronously on the test thread, so the profile is saved
        // before the clinic is requested.
        engine.saveProfileDetails(api.getuserprofile(userId).execute().body(), splash);
        engine.saveClinicDetails(api.getclinic(CLINIC, userId).execute().body(), splash);
    }

    /** what the signed-in patient's home screen starts for the card with that title */
    static Intent homeCard(String title) {
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        // The list is laid out first so every position has a view holder to click.
        RecyclerView cards = VisitRecordsTest.laidOut(home.findViewById(R.id.rvHome));
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            // Every card with this title is clicked; if none matches, the method returns null.
            if (title.contentEquals(((TextView) card.findViewById(R.id.txtItemTitle)).getText())) card.findViewById(R.id.layItemView).performClick();
        }
        return shadowOf(home).getNextStartedActivity();
    }
}
