package com.jalmeren.jalmeren.activities.parkway;

import android.os.Bundle;

import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;
import com.jalmeren.jalmeren.utils.Engine;

/**
 * The profile set-up that follows Parkway registration (extras userid, email): the app's profile
 * screen in its first-time registration mode for the new account, as the app's own sign-up leaves it.
 */
public class ParkwayProfilePage extends NewProfileActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, so they are in place while the profile screen's
        // onCreate runs.
        getSharedPreferences("user", MODE_PRIVATE).edit().putString("loginUserId", getIntent().getStringExtra("userid")).apply();
        Engine.getInstance().loginUserId = getIntent().getStringExtra("email");
        // Extras added to this screen's own intent, which the profile screen reads as a first-time
        // registration.
        getIntent().putExtra("firstTime", true).putExtra("registration", true);
        super.onCreate(savedInstanceState);
    }
}
