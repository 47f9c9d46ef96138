// Stand-in for the Places SDK's Places (com.google.android.libraries.places.api): keeps the API key
// the app starts it with; the autocomplete screen refuses to run without one.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static synchronized String getApiKey() {
        return apiKey;
    }
}
