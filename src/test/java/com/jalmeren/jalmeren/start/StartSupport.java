package com.jalmeren.jalmeren.start;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The start's setup: the stand-in server answers the app's hosts; -Dstart.user=ID starts the app as
 * that user of the server's store already signed in (the "loginUserId" preference in the "user"
 * file, which SplashActivity reads), as a device would after an earlier sign-in.
 */
final class StartSupport {
    private StartSupport() {
    }

    static void before() throws Exception {
        StandInServer.start();
        // The empty default means no sign-in is written, and the app starts signed out.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                    .edit().putString("loginUserId", user).commit();
        }
    }

    static void after() {
        // Stops the server that before() started.
        StandInServer.stop();
    }
}
