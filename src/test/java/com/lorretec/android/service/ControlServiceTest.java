/*
 * Checks ControlService against a sticky battery broadcast of 450, which the sensor reads as 45.0
 * degrees, as TemperatureSensorTest reads 425 as 42.5. Creating the service must start
 * DaemonService and leave exactly one pending job. startMonitoring then runs a worker whose hourly
 * reminder is driven by passAnHour moving the shadow clock while real time lets the worker loop.
 * The temperature_remind preference gates that reminder.
 */
package com.lorretec.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.lorretec.android.daemon.DaemonService;
import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The app's classes are instrumented so that their clock is the test's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lorretec.android")
public class ControlServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsKeepAliveAndRemindsHourlyWhenHotAndRemindOn() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        // Reminders start off, so the first hour that passes must post nothing even though the
        // reading is hot.
        PrefHelper.putBoolean("temperature_remind", false);
        ControlService service = Robolectric.buildService(ControlService.class).create().get();
        assertEquals(DaemonService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, jobScheduler.getAllPendingJobs().size());

        NotificationManager notificationManager =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.startMonitoring();
        passAnHour();
        assertEquals(0, shadowOf(notificationManager).size());

        PrefHelper.putBoolean("temperature_remind", true);
        // Turning the flag on posts nothing by itself: real time passes but the clock is not
        // moved, so the reminder waits for the next hour to elapse.
        Thread.sleep(1200);
        assertEquals(0, shadowOf(notificationManager).size());
        passAnHour();
        // The reminder is looked up by its tag and id 3, and tapping it opens CleanActivity marked
        // as coming from a notification.
        Notification notification = shadowOf(notificationManager).getNotification("FrontLPNotification", 3);
        assertNotNull(notification);
        Intent clean = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertTrue(clean.getBooleanExtra("notification", false));
    }

    @Test
    public void aServiceMadeAgainFeedsItsOwnListeners() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
        // The first service runs and is destroyed before the second is made, so the second must
        // feed the listener added to it, not one left over from the first.
        ServiceController<ControlService> first = Robolectric.buildService(ControlService.class).create();
        first.get().startMonitoring();
        first.destroy();
        ServiceController<ControlService> second = Robolectric.buildService(ControlService.class).create();
        // A one-slot array, since the anonymous listener can only capture an effectively final
        // local.
        float[] reading = new float[1];
        second.get().addListener(new ControlService.TemperatureListener() {
            @Override
            public void onTemperatureUpdate(float v, float cpuRate) {
                reading[0] = v;
            }
        });
        second.get().startMonitoring();
        // 1.5 s of real time gives the new worker about three 0.5 s passes to report a reading.
        Thread.sleep(1500);
        second.destroy();
        assertTrue(reading[0] > 0);
    }

    /** The worker checks the time on each pass, one CPU sampling interval (0.5 s) apart. */
    private static void passAnHour() throws InterruptedException {
        // 61 minutes puts the clock past the hour mark with a minute to spare, and the 1.5 s real
        // sleep then leaves room for about three passes to see it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        Thread.sleep(1500);
    }
}
