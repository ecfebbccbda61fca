/*
 * Runs CPUActivity against the real ControlService. The battery comes from a sticky broadcast and
 * the memory from the shadowed ActivityManager. Real time passes while the main looper keeps pace,
 * so the worker's readings reach the screen; the test then checks the displayed values, the
 * warning colour and texts, and that updates stop after destroy.
 */
package com.lorretec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.lorretec.android.service.ControlService;
import com.lorretec.android.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The main screen fed by the real ControlService, whose worker reads the battery every 0.5 s. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readingsFollowTheBatteryWithWarningAboveForty() throws Exception {
        // With temperature_unit false, the reading is expected in ˚F.
        PrefHelper.putBoolean("temperature_unit", false);
        // 300 tenths is 30.0 ˚C, under forty, so white text and the normal texts are expected;
        // toFahrenheit gives 86.0.
        setBatteryTemperature(300);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // (4000 - 1000) * 100 / 4000 = 75, which is why "75%" is expected below.
        memoryInfo.totalMem = 4000;
        memoryInfo.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        ActivityController<CPUActivity> controller = Robolectric.buildActivity(CPUActivity.class).setup();
        CPUActivity activity = controller.get();
        // The activity must both start the service and bind to it, with exactly one connection.
        assertEquals(ControlService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        TextView temperature = (TextView) activity.findViewById(R.id.cpu_temperature);
        TextView description = (TextView) activity.findViewById(R.id.temperature_text);
        TextView button = (TextView) activity.findViewById(R.id.btn_detect_overheating);
        // 3000 ms spans several 0.5 s reads by the worker.
        runFor(3000);
        assertTrue(temperature.getText().toString().endsWith("˚F"));
        assertEquals(activity.getResources().getColor(R.color.white), temperature.getCurrentTextColor());
        assertEquals(activity.getString(R.string.cpu_main_normal_des), description.getText().toString());
        assertEquals(activity.getString(R.string.main_page_detect_overheating_btn), button.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.text_cpu_rate)).getText().toString().endsWith("%"));
        assertEquals("75%", ((TextView) activity.findViewById(R.id.text_memory_rate)).getText().toString());

        // 480 tenths is 48.0 ˚C, above forty, so red text and the cool-down texts are expected;
        // 1500 ms allows about three new reads.
        setBatteryTemperature(480);
        runFor(1500);
        int red = activity.getResources().getColor(R.color.main_page_warning_red);
        assertEquals(red, temperature.getCurrentTextColor());
        assertEquals(red, description.getCurrentTextColor());
        assertEquals(activity.getString(R.string.cpu_main_unnormal_des), description.getText().toString());
        assertEquals(activity.getString(R.string.cpu_cool_down_button_msg), button.getText().toString());

        // After destroy, a cooler battery must leave the text unchanged, which shows that readings
        // no longer reach the destroyed activity.
        controller.destroy();
        setBatteryTemperature(300);
        String shown = temperature.getText().toString();
        runFor(1500);
        assertEquals(shown, temperature.getText().toString());
    }

    private void setBatteryTemperature(int tenths) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        // Runs the looper so registered receivers get the sticky broadcast before the test
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Real sleeps give the worker thread time; idleFor then runs the main-thread updates it
     * posted.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
