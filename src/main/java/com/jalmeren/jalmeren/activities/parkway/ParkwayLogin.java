package com.jalmeren.jalmeren.activities.parkway;

import com.jalmeren.jalmeren.activities.EmailSigninActivity;

/**
 * The Parkway sign-in screen that registration and forgot-password go back to : the
 * app's email sign-in.
 */
public class ParkwayLogin extends EmailSigninActivity {
}
