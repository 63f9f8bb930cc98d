/*
 * Thin wrappers over Log; String.valueOf turns a null message into "null" before it reaches Log.
 */
package com.lorvinia.utils;

import android.util.Log;

public class Logg {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
