package com.lorvinia.utils;

import com.crashlytics.android.Crashlytics;

public class GlobalArea {

    /**
     * Hands the stored mobile number to the crash reporter as the user's identifier.
     */
    public static void setUserCrashlyticsDetails() {
        Crashlytics.setUserIdentifier(PrefManager.getStringPreferences("PREF_USER_MOBILE"));
    }
}
