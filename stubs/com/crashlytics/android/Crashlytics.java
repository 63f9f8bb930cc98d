/*
 * Stand-in for the crash reporting service's client (a service, not rebuilt here): it only keeps
 * the user identifier that crash reports would carry.
 */
package com.crashlytics.android;

public class Crashlytics {

    private static String userIdentifier;

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
