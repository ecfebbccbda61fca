package com.lorretec.android.sysfs;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.File;
import java.util.Arrays;

/**
 * The CPU temperature in ˚C from the thermal zones, or the battery's where none can be read.
 */
public class TemperatureSensor extends SysFile {

    static String thermalDir = "/sys/class/thermal";

    private Context context;

    public TemperatureSensor(Context context) {
        this.context = context;
    }

    /**
     * The first thermal zone that reads gives the value, in millidegrees when above 1000; else
     * the sticky battery broadcast's temperature, which is in tenths of a degree.
     */
    public double getTemperature() {
        File[] zones = new File(thermalDir).listFiles();
        if (zones != null) {
            Arrays.sort(zones);
            for (File zone : zones) {
                int value = readIntFromFile(new File(zone, "temp").getPath());
                if (value != -1) {
                    return value > 1000 ? value / 1000.0 : value;
                }
            }
        }
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
    }
}
