/*
 * Checks SystemUtils helpers, both pure ones and those that read the shadow system. They are the
 * Fahrenheit conversion, the three-minute clean window stored as clear_time in PrefHelper, memory
 * use from ActivityManager.MemoryInfo, the CPU rate's range and DebouncedClickListener against the
 * shadow clock.
 */
package com.lorretec.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toFahrenheitConvertsToOneDecimal() {
        assertEquals(32f, SystemUtils.toFahrenheit(0f), 0);
        assertEquals(104f, SystemUtils.toFahrenheit(40f), 0);
        // Exact float equality means 37 × 9 / 5 + 32 comes out as 98.6 at one decimal, and −40 is
        // the point where both scales agree.
        assertEquals(98.6f, SystemUtils.toFahrenheit(37f), 0);
        assertEquals(-40f, SystemUtils.toFahrenheit(-40f), 0);
    }

    @Test
    public void shouldCleanOnceTheLastCleanIsOverThreeMinutesOld() {
        // With no clear_time stored the check passes; 5 s short of three minutes it fails, and 5 s
        // past it passes.
        assertTrue(SystemUtils.shouldClean());
        long now = System.currentTimeMillis();
        PrefHelper.putLong("clear_time", now - 3 * 60 * 1000 + 5000);
        assertFalse(SystemUtils.shouldClean());
        PrefHelper.putLong("clear_time", now - 3 * 60 * 1000 - 5000);
        assertTrue(SystemUtils.shouldClean());
    }

    @Test
    public void memoryUsageIsTheUsedShareInPercent() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 8000;
        memoryInfo.availMem = 3000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // Used memory is 8000 − 3000 = 5000 of 8000, which is 62.5 percent.
        assertEquals(62.5f, SystemUtils.getMemoryUsagePercent(app), 0.001f);
    }

    @Test
    public void cpuRateIsAFractionOfBusyTime() {
        float rate = SystemUtils.getProcessCpuRate();
        // The rate is a fraction from 0 to 1, not a percentage.
        assertTrue(rate >= 0 && rate <= 1);
    }

    @Test
    public void debouncedClickDropsAClickThatComesTooSoon() {
        final int[] clicks = {0};
        DebouncedClickListener listener = new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                clicks[0]++;
            }
        };
        View view = new View(app);
        listener.onClick(view);
        // Both clicks happen at the same clock time, so the second is dropped; after 600 ms the
        // window has passed and a third counts.
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }
}
