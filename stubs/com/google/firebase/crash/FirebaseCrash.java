/*
 * Stand-in for the crash-report service's client, which no registry here serves: there is no
 * report server, so reports and log lines go to Logcat.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
