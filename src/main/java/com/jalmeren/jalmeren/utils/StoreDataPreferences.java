/*
 * Reads and writes single string and boolean values in the private "user" SharedPreferences file
 * of the context given at construction. Writers use commit, which writes synchronously, so the
 * value is stored when they return.
 */
package com.jalmeren.jalmeren.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreDataPreferences {
    Context context;

    public StoreDataPreferences(Context mContext) {
        context = mContext;
    }

    public void storePreferences(String Key, String value) {
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(Key, value);
        editor.commit();
    }

    public void storePreferences(String Key, Boolean value) {
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(Key, value);
        editor.commit();
    }

    /**
     * A missing key yields an empty string. Any exception while reading, such as a non-string
     * value stored under the key, yields null instead.
     */
    public String restorePreferences(String Key) {
        try {
            SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            return pref.getString(Key, "");
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Missing keys and any exception both yield false, so a stored false and an absent key look
     * the same.
     */
    public Boolean restorePreferencesBoolean(String Key) {
        try {
            SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            return pref.getBoolean(Key, false);
        } catch (Exception e) {
            return false;
        }

    }

}
