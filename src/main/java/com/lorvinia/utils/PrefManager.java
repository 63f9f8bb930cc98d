/*
 * Static reads and writes on one private SharedPreferences file, opened through GetSet's instance
 * on each call, so they work only after GetSet.onCreate has run.
 */
package com.lorvinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvinia.application.GetSet;

/**
 * The app's stored settings (user id, mobile number, flags) in GetSet's SharedPreferences.
 */
public class PrefManager {

    private static final String PREF_NAME = "lorvinia_preferences";
    private static PrefManager mInstance;

    public static synchronized PrefManager getInstance() {
        if (mInstance == null) {
            mInstance = new PrefManager();
        }
        return mInstance;
    }

    private static SharedPreferences getPreferences() {
        return GetSet.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(String key) {
        // A missing key gives null, which SplashScreen takes as signed out.
        return getPreferences().getString(key, null);
    }

    public static void setStringPreferences(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreferences(String key) {
        // Gives false when the key was never set.
        return getPreferences().getBoolean(key, false);
    }

    public static void setBooleanPreferences(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
