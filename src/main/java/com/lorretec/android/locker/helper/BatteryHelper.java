package com.lorretec.android.locker.helper;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lorretec.android.R;

/**
 * Turns the extras of an ACTION_BATTERY_CHANGED intent into what the lock screen shows.
 */
public class BatteryHelper {

    public static int getPercent(int level, int scale) {
        if (scale == 0) {
            return 0;
        }
        return level * 100 / scale;
    }

    /**
     * The charge row's text: "fully charged" when full (or at 100% while plugged), else the plug
     * type while charging, else an empty string.
     */
    public static String getChargeStateText(Context context, Intent batteryIntent, int percent) {
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        if (status == BatteryManager.BATTERY_STATUS_FULL || (percent >= 100 && plugged != 0)) {
            return context.getString(R.string.locker_charge_full);
        }
        if (status != BatteryManager.BATTERY_STATUS_CHARGING) {
            return "";
        }
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return context.getString(R.string.locker_charging_ac);
            case BatteryManager.BATTERY_PLUGGED_USB:
                return context.getString(R.string.locker_charging_usb);
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return context.getString(R.string.locker_charging_wireless);
            default:
                return "";
        }
    }
}
