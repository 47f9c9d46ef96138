package com.jalmeren.jalmeren.activities.newview;

import com.jalmeren.jalmeren.activities.EmailSignupActivity;

/**
 * Registration for builds without the new look: the email sign-up, which goes on to the
 * profile setup.
 */
public class NewRegistrationActivity extends EmailSignupActivity {
}
