package com.lorretec.android.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.locker.helper.BatteryHelper;
import com.lorretec.android.service.ControlService;
import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.utils.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The lock screen: what it shows, how it slides away and opens the clean screen, and when
 * ControlService opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startService, so the After hook waits only in the tests that built the service.
     */
    private boolean serviceStarted;

    /** saveBatteryStatus writes on a thread for ~0.5 s; it must not write into the next test. */
    @After
    public void waitForSavedReadings() throws InterruptedException {
        if (serviceStarted) {
            // 1000 ms is twice the ~0.5 s write, leaving a margin.
            Thread.sleep(1000);
        }
    }

    @Test
    public void showsHostBatteryAndStoredReadings() {
        // Stored values are expected on screen as they are: 23 becomes "23%" and 37 becomes
        // "37˚C".
        PrefHelper.putInt("BATTERY_CUP_PERCENT_KEY", 23);
        PrefHelper.putInt("BATTERY_TEMPERATURE_KEY", 37);
        // Sticky, so the locker's receiver gets it as it registers; AC charging is expected to
        // show the charge row with the AC text.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        Activity locker = startLocker();

        assertFalse(text(locker, R.id.simple_locker_time).isEmpty());
        assertFalse(text(locker, R.id.simple_locker_date).isEmpty());
        assertEquals("23%", text(locker, R.id.simple_locker_cup_pb_tv));
        // battery() sends level 40 of scale 50, so 80%.
        assertEquals("80%", text(locker, R.id.simple_locker_cup_battery_pb_tv));
        assertEquals("37\u02daC", text(locker, R.id.simple_locker_temp_pb_tv));
        assertNotEquals(red(), tempColor(locker));
        assertEquals(View.VISIBLE, locker.findViewById(R.id.simple_locker_charge_ll).getVisibility());
        assertEquals(app.getString(R.string.locker_charging_ac), text(locker, R.id.simple_locker_charge_tv));
        assertEquals(View.GONE, locker.findViewById(R.id.admob_main_layout).getVisibility());

        // a new reading stored by the service shows at once; 38 is the first red one
        PrefHelper.putInt("BATTERY_TEMPERATURE_KEY", 38);
        // Any battery broadcast is expected to refresh the stored temperature on screen;
        // discharging is expected to hide the charge row.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        idle(100);
        assertEquals("38\u02daC", text(locker, R.id.simple_locker_temp_pb_tv));
        assertEquals(red(), tempColor(locker));
        assertNotEquals(View.VISIBLE, locker.findViewById(R.id.simple_locker_charge_ll).getVisibility());
    }

    @Test
    public void dragPastHalfTheWidthUnlocks() {
        Activity locker = startLocker();
        View slide = locker.findViewById(R.id.slide_layout);
        int width = slide.getWidth();
        // A width of 0 would mean setup produced no layout, and the drag distances would be
        // meaningless.
        assertTrue(width > 0);

        // The first move is from 0 to 40 with dy 0, which is assumed to pass the touch slop; the
        // content then moves by distance. On a 360 px width, 162 stays under half (180) and
        // settles closed, while 198 passes half and settles open, which is expected to finish the
        // locker.
        drag(slide, width * 0.45f);
        assertFalse(locker.isFinishing());

        drag(slide, width * 0.55f);
        assertTrue(locker.isFinishing());
    }

    @Test
    public void ringClickOpensCleanWithStoredTemperature() {
        // The stored 41 is expected to arrive as the float extra 41f.
        PrefHelper.putInt("BATTERY_TEMPERATURE_KEY", 41);
        Activity locker = startLocker();

        locker.findViewById(R.id.simple_locker_temp_pb).performClick();

        Intent clean = shadowOf(locker).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(41f, clean.getFloatExtra("temperature", 0), 0f);
    }

    @Test
    public void screenOffAndChargingStartOpenTheLockScreen() {
        startService();

        // setting_screen is not set to false here, so screen-off is expected to open the locker.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertLockerOpened(true);

        // Only a change into charging opens it: the first charging broadcast opens, a repeated one
        // does not, discharging does not, and charging again opens.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertLockerOpened(true);
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertLockerOpened(false);
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertLockerOpened(false);
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        assertLockerOpened(true);
    }

    @Test
    public void screenOffOpensNothingWhenLockScreenIsOff() {
        // Turning setting_screen off is expected to stop screen-off from opening the locker.
        PrefHelper.putBoolean("setting_screen", false);
        startService();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertLockerOpened(false);
    }

    @Test
    public void batteryHelperRules() {
        assertEquals(80, BatteryHelper.getPercent(40, 50));
        // A scale of 0 gives 0 instead of dividing by zero.
        assertEquals(0, BatteryHelper.getPercent(40, 0));

        // Each row holds status, plugged, level and the expected string id, where 0 means empty
        // text. Full status or level 100 gives the full text; otherwise the plug type picks the
        // charging text.
        Object[][] cases = {
                {BatteryManager.BATTERY_STATUS_FULL, 0, 90, R.string.locker_charge_full},
                {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 100, R.string.locker_charge_full},
                {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC, 50, R.string.locker_charging_ac},
                {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB, 50, R.string.locker_charging_usb},
                {BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS, 50, R.string.locker_charging_wireless},
                {BatteryManager.BATTERY_STATUS_DISCHARGING, 0, 50, 0},
        };
        for (Object[] c : cases) {
            String expected = (int) c[3] == 0 ? "" : app.getString((int) c[3]);
            assertEquals(expected, BatteryHelper.getChargeStateText(app, battery((int) c[0], (int) c[1]), (int) c[2]));
        }
    }

    private static Intent battery(int status, int plugged) {
        // Level 40 of scale 50 is 80%, and a temperature of 352 tenths is 35.2 ˚C; every test
        // shares these.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 352);
    }

    private static Activity startLocker() {
        return Robolectric.buildActivity(SmartLockerActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int tempColor(Activity activity) {
        return ((TextView) activity.findViewById(R.id.simple_locker_temp_pb_tv)).getCurrentTextColor();
    }

    private int red() {
        return app.getResources().getColor(R.color.main_page_warning_red);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drags the content right by distance (after a first move past the touch slop, where the drag
     * starts), lifts the finger and lets the content settle.
     */
    private static void drag(View view, float distance) {
        long t = SystemClock.uptimeMillis();
        // Every event keeps this y, so dy stays 0 and only the horizontal distance decides the
        // drag.
        float y = view.getHeight() / 2f;
        float start = 40;
        // obtain takes (downTime, eventTime, action, x, y, metaState); with no offset, getRawX
        // equals x.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, start, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, start + distance, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, start + distance, y, 0));
        // 300 ms covers SlidingLayout's 200 ms settle animation.
        idle(300);
    }

    /** The real ControlService, whose BatteryReceiver is registered in onCreate. */
    private void startService() {
        serviceStarted = true;
        // Only create is run; no start command is sent.
        Robolectric.buildService(ControlService.class).create();
    }

    private void assertLockerOpened(boolean opened) {
        // The short idle lets the receivers run; getNextStartedActivity removes what it returns,
        // so each check sees only new starts.
        idle(10);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (opened) {
            assertEquals(SmartLockerActivity.class.getName(), started.getComponent().getClassName());
        } else {
            assertNull(started);
        }
    }
}
