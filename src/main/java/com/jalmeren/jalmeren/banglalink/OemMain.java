package com.jalmeren.jalmeren.banglalink;

import com.jalmeren.jalmeren.activities.SplashActivity;

/**
 * The signed-in entry that the welcome screen, sign-in, registration, change-password and the
 * finished flows open. It runs the splash routing on its own intent, so the extras isFirstTimeIn
 * and isFromRegistration reach it: the profile and clinic are loaded again and the user lands on
 * the provider dashboard, the home page, the profile setup or the initial assessment.
 */
public class OemMain extends SplashActivity {
}
