/*
 * Each screen is built fresh with setup, so a value read back on a second instance must have come
 * from PrefHelper. The unit row flips temperature_unit between Celsius and Fahrenheit. The lock
 * screen row clears setting_screen, after which SmartLockerActivity.start opens nothing.
 */
package com.lorretec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.locker.SmartLockerActivity;
import com.lorretec.android.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The settings, lock screen setting, introduction and about screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backButtonClosesEachScreen() {
        Class<?>[] screens = {SettingsActivity.class, SmartLockerSettingsActivity.class,
                IntroductionActivity.class, AboutActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = start(screen.asSubclass(Activity.class));
            activity.findViewById(R.id.main_title_left_button).performClick();
            // 300 ms of looper time lets any delayed handling of the click run before finishing is
            // checked, and the class name labels a failure.
            idle(300);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void unitRowTogglesCelsiusAndFahrenheit() {
        View unit = start(SettingsActivity.class).findViewById(R.id.pref_fahrenheit);
        assertEquals("\u02daC", summary(unit));

        unit.performClick();
        assertEquals("\u02daF", summary(unit));
        // The checkbox stands for Celsius: after one click the stored unit is false and the
        // summary reads ˚F.
        assertFalse(PrefHelper.getBoolean("temperature_unit", true));

        // A fresh instance must read the stored unit back, showing ˚F with the box unticked.
        View kept = start(SettingsActivity.class).findViewById(R.id.pref_fahrenheit);
        assertEquals("\u02daF", summary(kept));
        assertFalse(((CheckBox) kept.findViewById(R.id.preference_checkbox)).isChecked());
    }

    @Test
    public void lockScreenRowTurnsLockScreenOff() {
        start(SmartLockerSettingsActivity.class).findViewById(R.id.pref_smart_locker).performClick();

        // The read defaults to true when unset, so false here can only come from the click.
        assertFalse(PrefHelper.getBoolean("setting_screen", true));
        SmartLockerActivity.start(app);
        // With the preference off, starting the lock screen queues no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersion() {
        TextView version = start(AboutActivity.class).findViewById(R.id.versions_tv);
        assertEquals("v1.0", version.getText().toString());
    }

    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static String summary(View preference) {
        return ((TextView) preference.findViewById(R.id.preference_summary)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
