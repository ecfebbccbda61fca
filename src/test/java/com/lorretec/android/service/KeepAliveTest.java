/*
 * Each test drives one entry point and checks, from the shadow application's queue of started
 * services, that ControlService was asked to start. The entry points are the boot broadcast, a job
 * start or stop, DaemonService's start command and the CustomActivity launch.
 * getNextStartedService removes the intent it returns, so each check consumes one start and the
 * order of starts matters.
 */
package com.lorretec.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorretec.android.daemon.DaemonService;
import com.lorretec.android.daemon.JobService;
import com.lorretec.android.ui.CustomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each way in that brings ControlService back; none of these tests creates ControlService. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void assertControlServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ControlService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bootStartsControlService() {
        // setPackage keeps the broadcast to this app's own receivers, and the looper idle is
        // needed because delivery is posted to the main thread.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertControlServiceStarted();
    }

    @Test
    public void jobAndDaemonServicesRestartControlService() {
        // Null job parameters suffice, and both the start and the stop callback restart
        // ControlService.
        Robolectric.buildService(JobService.class).create().get().onStartJob(null);
        assertControlServiceStarted();
        Robolectric.buildService(JobService.class).create().get().onStopJob(null);
        assertControlServiceStarted();
        DaemonService.start(app);
        // DaemonService.start queues a start of DaemonService itself, which must be taken off the
        // queue before the start command's restart of ControlService can be read.
        assertEquals(DaemonService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 1);
        assertControlServiceStarted();
    }

    @Test
    public void customActivityStartsControlServiceAndCloses() {
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
        assertControlServiceStarted();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coreServiceStartsAndBinds() {
        CoreService service = Robolectric.buildService(CoreService.class, new Intent("start"))
                .create().startCommand(0, 1).get();
        assertTrue(service.onBind(new Intent()) instanceof CoreService.CoreBinder);
    }
}
