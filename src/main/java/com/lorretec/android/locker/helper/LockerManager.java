package com.lorretec.android.locker.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.lorretec.android.utils.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Feeds the lock screen: time and date, battery state, the CPU percent and temperature stored by
 * ControlService, and the unlock event. Everything is delivered once at construction and again
 * whenever it changes, until release.
 */
public class LockerManager {

    private static final String CPU_KEY = "BATTERY_CUP_PERCENT_KEY";
    private static final String TEMP_KEY = "BATTERY_TEMPERATURE_KEY";

    private final LockerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SharedPreferences preferences;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                listener.onBatteryChanged(intent);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUnlock();
            } else {
                updateTime(context);
            }
        }
    };

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. The values are
     * written from a background thread, so the listener is called through the main looper.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
                    if (CPU_KEY.equals(key) || TEMP_KEY.equals(key)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (CPU_KEY.equals(key)) {
                                    listener.onCpuChanged(PrefHelper.getInt(CPU_KEY, 0));
                                } else {
                                    listener.onTempChanged(PrefHelper.getInt(TEMP_KEY, 0));
                                }
                            }
                        });
                    }
                }
            };

    public LockerManager(Context context, LockerListener listener) {
        this.listener = listener;
        updateTime(context);
        listener.onCpuChanged(PrefHelper.getInt(CPU_KEY, 0));
        listener.onTempChanged(PrefHelper.getInt(TEMP_KEY, 0));

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state at once.
        context.registerReceiver(receiver, filter);
    }

    private void updateTime(Context context) {
        Date now = new Date();
        String timePattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm";
        listener.onTimeChanged(new SimpleDateFormat(timePattern, Locale.getDefault()).format(now));
        listener.onDateChanged(new SimpleDateFormat("EEE, MMM d", Locale.getDefault()).format(now));
    }

    /**
     * Stops all updates; call it before the context goes away.
     */
    public void release(Context context) {
        context.unregisterReceiver(receiver);
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        handler.removeCallbacksAndMessages(null);
    }

    public interface LockerListener {
        void onTimeChanged(String time);

        void onDateChanged(String date);

        void onCpuChanged(int usage);

        void onBatteryChanged(Intent batteryIntent);

        void onTempChanged(int temperature);

        void onUnlock();
    }
}
