package com.lorretec.android.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class SystemUtils {

    private static final long THREE_MINUTES = 3 * 60 * 1000;

    /**
     * The time between the two reads of /proc/stat; it also paces ControlService's worker loop.
     */
    private static final long CPU_SAMPLE_INTERVAL = 500;

    /**
     * Rounded to one decimal, like the readings it converts.
     */
    public static float toFahrenheit(float celsius) {
        return Math.round((celsius * 9 / 5 + 32) * 10) / 10f;
    }

    /**
     * The used share of the device's memory, in percent.
     */
    public static float getMemoryUsagePercent(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return (memoryInfo.totalMem - memoryInfo.availMem) * 100f / memoryInfo.totalMem;
    }

    /**
     * True when the last clean (clear_time) is more than three minutes old.
     */
    public static boolean shouldClean() {
        return System.currentTimeMillis() - PrefHelper.getLong("clear_time", 0L) > THREE_MINUTES;
    }

    /**
     * The device's CPU busy fraction, 0 to 1, between two reads of /proc/stat one sampling
     * interval apart; 0 when /proc/stat can't be read, after the same wait.
     */
    public static float getProcessCpuRate() {
        long[] first = readCpuTimes();
        try {
            Thread.sleep(CPU_SAMPLE_INTERVAL);
        } catch (InterruptedException ignore) {
        }
        long[] second = readCpuTimes();
        if (first == null || second == null || second[0] <= first[0]) {
            return 0;
        }
        long total = second[0] - first[0];
        long idle = second[1] - first[1];
        return (float) (total - idle) / total;
    }

    /**
     * The total and the idle jiffies (idle and iowait) of the "cpu" line, or null.
     */
    private static long[] readCpuTimes() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            return new long[]{total, Long.parseLong(fields[4]) + Long.parseLong(fields[5])};
        } catch (Exception e) {
            return null;
        }
    }
}
