package com.lorretec.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. No analytics service is served here, so they go to Logcat.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void init(Context context) {
        Log.d(TAG, "init: " + context.getPackageName());
    }

    public static void logEvent(String event) {
        Log.d(TAG, "event: " + event);
    }

    public static void logEvent(String category, String event) {
        Log.d(TAG, "event: " + category + " " + event);
    }

    public static void logAction(String action) {
        Log.d(TAG, "action: " + action);
    }
}
