package com.jalmeren.jalmeren.activities.parkway;

import com.jalmeren.jalmeren.activities.newview.NewProfileActivity;

/**
 * The profile set-up that follows Parkway registration (extras userid, email): the app's profile
 * screen.
 */
public class ParkwayProfilePage extends NewProfileActivity {
}
