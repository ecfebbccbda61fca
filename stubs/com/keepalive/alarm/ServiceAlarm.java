/*
 * Stand-in for the keep-alive alarm library, which has no known coordinates: only the call the
 * app makes, written from that call.
 */
package com.keepalive.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceAlarm {

    /**
     * Sets a repeating alarm that starts the service every given number of seconds.
     */
    public static void schedule(Context context, Class<?> service, int seconds) {
        long interval = seconds * 1000L;
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, service),
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + interval, interval, operation);
    }
}
