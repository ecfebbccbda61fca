/*
 * Drives the cleaning screens over a fake host: run installs a package and adds it to the shadow
 * list of running processes, and a shadowed ActivityManager reports each process's memory from its
 * pid. CleanActivity gathers its list on a thread of its own, so tests wait with waitForList
 * before reading rows. They then move the main looper clock with idle to play animations and
 * delays. Ticked rows, the cool-down and the three-minute clean window decide which
 * CoolResultActivity mode (animAction 0, 97 or 99) is started.
 */
package com.lorretec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorretec.android.CPUActivity;
import com.lorretec.android.MiddleActivity;
import com.lorretec.android.R;
import com.lorretec.android.dialog.CpuGuardDialog;
import com.lorretec.android.process.ProcessInfo;
import com.lorretec.android.utils.PrefHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The clean screen, the cool result screen and the shortcut's target, on the host's running apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanTest.ShadowMemoryActivityManager.class)
public class CleanTest {

    /** The host gives each process as many MB of memory as its pid. */
    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // dalvikPss is in kilobytes, so pid 30 yields 30 × 1024 KB, which is 30 MB.
                infos[i].dalvikPss = pids[i] * 1024;
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private final ActivityManager activityManager =
            (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    private void run(String packageName, String label, int pid, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        // The accumulated list is handed over again on every call, so each process added so far
        // stays running.
        processes.add(new ActivityManager.RunningAppProcessInfo(packageName, pid, new String[]{packageName}));
        shadowOf(activityManager).setProcesses(processes);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the list that CleanActivity gathers on a thread of its own. */
    private static void waitForList() throws InterruptedException {
        // Twenty rounds of 50 ms real sleep and 50 ms of looper time give the background thread
        // about one second to post its list.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    private static View row(RecyclerView list, int position, int id) {
        // Children are indexed by what is laid out, so the index matches the adapter position only
        // while the list is scrolled to the top.
        return list.getChildAt(position).findViewById(id);
    }

    /** Opens the result screen that an activity started and checks its message. */
    private ActivityController<CoolResultActivity> assertResultSays(Intent result, int message) {
        ActivityController<CoolResultActivity> screen = Robolectric.buildActivity(CoolResultActivity.class, result).setup();
        assertEquals(app.getString(message),
                ((TextView) screen.get().findViewById(R.id.optimize_text)).getText().toString());
        return screen;
    }

    @Test
    public void coolDownStopsTheTickedRunningAppsAndOpensTheResult() throws Exception {
        run("com.example.game", "Game", 30, 0);
        run("com.example.browser", "Browser", 8, 0);
        // The system-flagged Phone must not be listed, leaving Browser at 8 MB and Game at 30 MB.
        run("com.example.phone", "Phone", 40, ApplicationInfo.FLAG_SYSTEM);
        CleanActivity.start(app, 45f);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class, intent).setup().get();
        waitForList();
        // The snow image stays at scale 0 until cooling begins.
        assertEquals(0f, activity.findViewById(R.id.img_snow).getScaleX(), 0f);

        assertEquals("45.0˚C", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        assertEquals("com.example.browser", ((TextView) row(list, 0, R.id.name)).getText().toString());
        // 8 MB falls in level 2 and 30 MB in level 5, and level 5 also shows the warning icon,
        // which appears for levels 4 and up.
        assertEquals("2", ((TextView) row(list, 0, R.id.level)).getText().toString());
        assertEquals("5", ((TextView) row(list, 1, R.id.level)).getText().toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.icon_warning).getVisibility());
        ProcessInfo added = new ProcessInfo();
        added.packageName = "com.example.added";
        added.checked = false;
        ((ApplicationAdapter) list.getAdapter()).addItems(Collections.singletonList(added));
        list.scrollToPosition(2);
        idle(500);
        assertEquals("com.example.added",
                ((TextView) row(list, list.getChildCount() - 1, R.id.name)).getText().toString());
        // Scrolling back to the top makes child index equal position again for the clicks that
        // follow.
        list.scrollToPosition(0);
        idle(500);

        View button = activity.findViewById(R.id.btn_cool_down);
        assertTrue(button.isEnabled());
        row(list, 1, R.id.cpu_checkbox).performClick();
        idle(100);
        row(list, 0, R.id.cpu_checkbox).performClick();
        idle(100);
        // With Game and Browser unticked and the added entry already unticked, nothing is ticked
        // and the button turns off; ticking Browser again turns it back on.
        assertFalse(button.isEnabled());
        row(list, 0, R.id.cpu_checkbox).performClick();
        idle(100);
        assertTrue(button.isEnabled());

        button.performClick();
        // The shadow records the last package passed to killBackgroundProcesses, and Browser is
        // the only ticked running app.
        assertEquals("com.example.browser", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(PrefHelper.getLong("clear_time", 0) > 0);
        assertTrue(PrefHelper.getLong("cool_start", 0) > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snow_anim_layout).getVisibility());
        // Two seconds of looper time play the cooling animation before the result screen with
        // animAction 0 is started and this screen finishes.
        idle(2000);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoolResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0, result.getIntExtra("animAction", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoRunningAppTheResultHasNothingToOptimize() throws Exception {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        waitForList();
        Intent result = shadowOf(activity).getNextStartedActivity();
        // With no running process the list is empty, and the screen goes straight to the result
        // with animAction 97.
        assertEquals(97, result.getIntExtra("animAction", -1));
        assertTrue(activity.isFinishing());

        // Frames run only as the test moves the clock, so the repeating animations can be watched.
        ShadowChoreographer.setPaused(true);
        ActivityController<CoolResultActivity> screen = assertResultSays(result, R.string.no_process_optimized_result_msg);
        View round = screen.get().findViewById(R.id.round_iv);
        idle(500);
        screen.destroy();
        // After destroy the rotation must stay put while the clock moves on, so the repeating
        // animation stops with the screen.
        float rotation = round.getRotation();
        idle(500);
        assertEquals(rotation, round.getRotation(), 0f);
    }

    @Test
    public void resultCountsDownThenShowsTheDropAndAsksForARatingOnce() {
        // The main screen is set up first because the rating dialog's store intent is read from
        // it.
        ActivityController<CPUActivity> main = Robolectric.buildActivity(CPUActivity.class).setup();
        CoolResultActivity result = Robolectric.buildActivity(CoolResultActivity.class,
                new Intent().putExtra("animAction", 0)).create().start().resume().get();
        TextView restTime = (TextView) result.findViewById(R.id.tv_rest_time);
        // The countdown starts at 30 s; once it ends the text shows the drop, which the pattern
        // allows between 2.0 and 3.9 degrees.
        assertEquals("30s", restTime.getText().toString());
        // The snowfall keeps the main looper busy until the countdown ends: one idle runs it all.
        idle(1000);
        assertTrue(restTime.getText().toString().matches("[23]\\.\\d˚C"));
        assertEquals(app.getString(R.string.cooler_temp_has_down),
                ((TextView) result.findViewById(R.id.tv_rest_des)).getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog);
        dialog.findViewById(R.id.btn_rate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lorretec.android", store.getDataString());

        // Posting the event again must not open a second dialog, so the rating prompt is shown
        // only once.
        EventBus.getDefault().post("SHOW_RATE_US_DIALOG");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        main.destroy();
    }

    @Test
    public void shortcutTargetCleansAfterThreeMinutesElseShowsAlreadyCooled() {
        // With no clean on record, the shortcut extra is forwarded to CleanActivity unchanged.
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class,
                new Intent().putExtra("shortcut", "shortcut2")).setup().get();
        Intent clean = shadowOf(middle).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals("shortcut2", clean.getStringExtra("shortcut"));
        assertTrue(middle.isFinishing());

        // Two minutes since the last clean is inside the three-minute window, so the screen goes
        // to the result in mode 99 instead of cleaning.
        PrefHelper.putLong("clear_time", System.currentTimeMillis() - 2 * 60 * 1000);
        middle = Robolectric.buildActivity(MiddleActivity.class).setup().get();
        Intent result = shadowOf(middle).getNextStartedActivity();
        assertEquals(99, result.getIntExtra("animAction", -1));
        assertTrue(middle.isFinishing());
        assertResultSays(result, R.string.cool_down_text);
    }

    @Test
    public void rowLevelsFollowMemoryAndTheDialogExplainsEachLevel() {
        // Each pair of memories brackets a level boundary: 0 to 5 is level 1, 6 to 11 level 2, 12
        // to 16 level 3, 17 to 21 level 4, and 22 and up level 5.
        int[] memories = {0, 5, 6, 11, 12, 16, 17, 21, 22};
        int[] levels = {1, 1, 2, 2, 3, 3, 4, 4, 5};
        int[] summaries = {R.string.cpu_guard_dialog_summary1, R.string.cpu_guard_dialog_summary2,
                R.string.cpu_guard_dialog_summary3, R.string.cpu_guard_dialog_summary4,
                R.string.cpu_guard_dialog_summary5};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ProcessInfo> items = new ArrayList<>();
        for (int memory : memories) {
            ProcessInfo info = new ProcessInfo();
            info.packageName = "com.example.app" + memory;
            info.memory = memory;
            items.add(info);
        }
        // The third constructor argument is null here, and binding and the row click still work.
        ApplicationAdapter adapter = new ApplicationAdapter(items, activity, null);
        for (int i = 0; i < memories.length; i++) {
            ApplicationAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(String.valueOf(levels[i]), holder.level.getText().toString());
            assertEquals(levels[i] >= 4 ? View.VISIBLE : View.GONE,
                    holder.itemView.findViewById(R.id.icon_warning).getVisibility());

            holder.itemView.findViewById(R.id.ripple).performClick();
            // 300 ms of looper time passes before the latest dialog is read, so any delay in
            // showing it is covered.
            idle(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CpuGuardDialog);
            assertEquals(activity.getString(summaries[levels[i] - 1]),
                    ((TextView) dialog.findViewById(R.id.cpu_content_summary)).getText().toString());
            // The app line shows the memory raised to at least 1, so the 0 row reads 1.
            assertEquals(activity.getString(R.string.cpu_guard_dialog_title_summary1, Math.max(memories[i], 1)),
                    ((TextView) dialog.findViewById(R.id.cpu_app_summary)).getText().toString());
            dialog.dismiss();
        }
        // Binding writes back into the item, so the 0 entry ends up with memory 1 and level 1.
        assertEquals(Arrays.asList(1, 1), Arrays.asList(items.get(0).memory, items.get(0).level));
        ApplicationAdapter.ViewHolder recycled = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Reusing one holder for a level 5 row and then a level 1 row checks that binding hides
        // the warning again, not only shows it.
        adapter.onBindViewHolder(recycled, 8);
        adapter.onBindViewHolder(recycled, 0);
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.icon_warning).getVisibility());
    }
}
