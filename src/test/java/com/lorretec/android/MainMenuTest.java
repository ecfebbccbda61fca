/*
 * Robolectric tests of CPUActivity's main screen. They cover the settings menu behind the title
 * button, the main button's choice between cleaning and the already-cool result based on
 * clear_time and the last temperature, and the shortcut broadcast tied to version_key. Every
 * activity is built through start, which records its controller so the After hook destroys them
 * all. idle advances the main looper's clock so posted work and animations run.
 */
package com.lorretec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.android.ui.AboutActivity;
import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.ui.CoolResultActivity;
import com.lorretec.android.ui.IntroductionActivity;
import com.lorretec.android.ui.RateUsDialog;
import com.lorretec.android.ui.SettingsActivity;
import com.lorretec.android.ui.SmartLockerSettingsActivity;
import com.lorretec.android.utils.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Holds every controller built in the test, including the three from the shortcut test, so
     * none outlives it.
     */
    private final List<ActivityController<CPUActivity>> started = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<CPUActivity> controller : started) {
            controller.destroy();
        }
    }

    private CPUActivity start() {
        // setup drives the activity through create, start and resume until it is visible, so its
        // views are laid out for clicks.
        ActivityController<CPUActivity> controller = Robolectric.buildActivity(CPUActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Moves the main looper's clock forward and runs the tasks that come due within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void titleButtonOpensFiveItemsEachToItsScreen() {
        CPUActivity activity = start();
        View menu = activity.findViewById(R.id.setting_menu);
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.menu_area);
        // The item order must match screens below: item i is expected to open screens[i].
        assertEquals(5, items.getChildCount());
        Class<?>[] screens = {IntroductionActivity.class, SettingsActivity.class,
                SmartLockerSettingsActivity.class, RateUsDialog.class, AboutActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The menu is reopened on each pass because clicking an item is expected to hide it
            // again.
            activity.findViewById(R.id.main_title_right_button).performClick();
            idle(300);
            assertEquals(View.VISIBLE, menu.getVisibility());
            items.getChildAt(i).performClick();
            idle(300);
            assertEquals(View.GONE, menu.getVisibility());
            // The fourth item shows a dialog instead of starting an activity, so the check goes
            // through ShadowDialog.
            if (screens[i] == RateUsDialog.class) {
                assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            } else {
                // getNextStartedActivity removes the intent it returns, so each pass sees only the
                // activity its own item started.
                assertEquals(screens[i].getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }
        }

        activity.findViewById(R.id.main_title_right_button).performClick();
        idle(300);
        // With the menu open, back is expected to close the menu rather than finish the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void mainButtonCleansWhenHotOrAfterThreeMinutesElseShowsAlreadyCool() {
        CPUActivity activity = start();
        View button = activity.findViewById(R.id.btn_detect_overheating);

        // A clear_time of now is within SystemUtils' three minutes and no hot reading has arrived,
        // so the expected result is CoolResultActivity with animAction 99.
        PrefHelper.putLong("clear_time", System.currentTimeMillis());
        button.performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(99, result.getIntExtra("animAction", 0));
        idle(100);

        // Four minutes ago is 240000 ms, more than 180000, so this press is expected to clean.
        PrefHelper.putLong("clear_time", System.currentTimeMillis() - 4 * 60 * 1000);
        button.performClick();
        assertEquals(CleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle(100);

        PrefHelper.putLong("clear_time", System.currentTimeMillis());
        // 40.5 is fed straight in as the reading. It is above forty, so the press is expected to
        // clean even with a fresh clear_time, and to pass 40.5 as the temperature extra.
        activity.onTemperatureUpdate(40.5f, 0.2f);
        idle(100);
        button.performClick();
        Intent clean = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(40.5f, clean.getFloatExtra("temperature", 0), 0);
        // With clear_time at 0, now minus 0 exceeds three minutes, so shouldClean answers true on
        // the next check.
        assertEquals(0L, PrefHelper.getLong("clear_time", -1));
    }

    @Test
    public void firstStartOffersTheShortcutOncePerVersion() {
        start();
        List<Intent> shortcuts = shortcutBroadcasts();
        assertEquals(1, shortcuts.size());
        Intent target = shortcuts.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MiddleActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getStringExtra("shortcut").startsWith("shortcut"));
        assertEquals(app.getString(R.string.shortcut_name),
                shortcuts.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // The second start stores the same version_key and sends nothing new. Resetting
        // version_key to 0 makes the third start offer the shortcut again.
        start();
        assertEquals(1, shortcutBroadcasts().size());
        PrefHelper.putInt("version_key", 0);
        start();
        assertEquals(2, shortcutBroadcasts().size());
    }

    private List<Intent> shortcutBroadcasts() {
        List<Intent> shortcuts = new ArrayList<>();
        // Holds every broadcast sent during the test, so the counts add up across the starts.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts.add(intent);
            }
        }
        return shortcuts;
    }
}
