package com.jalmeren.jalmeren.ProviderBlock;

import android.app.Activity;
import android.content.Context;

import com.jalmeren.jalmeren.HandlingServices.ApiClient;
import com.jalmeren.jalmeren.model.ClinicDetails;
import com.jalmeren.jalmeren.model.UserProfileAPI;
import com.jalmeren.jalmeren.retrofit.ApiEndpointInterface;
import com.jalmeren.jalmeren.utils.Engine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Signs a provider in the way the start flow leaves it (the sign-in's "user" preferences, then what
 * SplashActivity does with a stored login: the profile and clinic from the server into Engine) and
 * marks the user a provider, as SplashActivity does before it opens the dashboard.
 */
final class ProviderSession {
    private ProviderSession() {
    }

    static void signIn(String userId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so these ids are stored before the profile and clinic
        // calls below run.
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("loginUserId", userId).putString("user_iD", userId).putString("clinicID", "100567").commit();
        // A bare Activity is the context saveProfileDetails and saveClinicDetails are given.
        Activity splash = Robolectric.buildActivity(Activity.class).create().get();
        ApiEndpointInterface api = ApiClient.buildService(app);
        UserProfileAPI profile = api.getuserprofile(userId).execute().body();
        Engine.getInstance().saveProfileDetails(profile, splash);
        // The clinic id comes from Engine, not the "100567" written above, so the profile must be
        // saved into Engine before this call.
        ClinicDetails clinic = api.getclinic(Engine.getInstance().clinicId, userId).execute().body();
        Engine.getInstance().saveClinicDetails(clinic, splash);
        // Set last, after Engine holds the profile and clinic.
        Engine.getInstance().isProvider = true;
    }
}
