/*
 * Runs the cool-down screen. initViews wires up the title, the button and the list, then loads the
 * running apps on a worker thread and hands the result back to the UI thread. Because the adapter
 * shares the processes list, coolDown reads each row's checked flag straight from it. It then
 * kills the ticked packages' background processes, records the times and plays the snow animation,
 * whose end opens CoolResultActivity with action 0. An empty load skips all of this and opens the
 * result with action 97. The temperature passed to start is only displayed.
 */
package com.lorretec.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.process.ProcessInfo;
import com.lorretec.android.ui.anim.SnowAnimLayout;
import com.lorretec.android.utils.EventTracker;
import com.lorretec.android.utils.PrefHelper;
import com.lorretec.android.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the running third-party apps, all ticked, and kills the ticked ones on "Cool down", then
 * plays the snow animation and moves on to the cool result screen.
 */
public class CleanActivity extends BaseActivity {

    /**
     * The adapter works on this same list, so it always holds the rows shown.
     */
    private List<ProcessInfo> processes = new ArrayList<>();
    private ApplicationAdapter adapter;
    private SnowAnimLayout snowAnimLayout;
    private Button coolDownButton;

    public static void start(Context context, float temperature) {
        Intent intent = new Intent(context, CleanActivity.class);
        // initViews reads this back, with 0 as the default.
        intent.putExtra("temperature", temperature);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Records the launch source: a notification sets a boolean extra, and a shortcut passes
        // its own name as the event value.
        if (intent.getBooleanExtra("notification", false)) {
            EventTracker.logEvent("clean", "notification");
        }
        if (intent.getStringExtra("shortcut") != null) {
            EventTracker.logEvent("clean", intent.getStringExtra("shortcut"));
        }

        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setLeftButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

        float temperature = intent.getFloatExtra("temperature", 0f);
        TextView temperatureText = (TextView) findViewById(R.id.tv_temperature);
        // True, the default, means Celsius; for example 35.5 is shown as "35.5˚C" through
        // float-to-string concatenation.
        if (PrefHelper.getBoolean("temperature_unit", true)) {
            temperatureText.setText(temperature + "˚C");
        } else {
            temperatureText.setText(SystemUtils.toFahrenheit(temperature) + "˚F");
        }

        snowAnimLayout = (SnowAnimLayout) findViewById(R.id.snow_anim_layout);
        coolDownButton = (Button) findViewById(R.id.btn_cool_down);
        coolDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coolDown();
            }
        });

        // The button's enabled state follows the adapter's report of whether any row is checked.
        adapter = new ApplicationAdapter(processes, this,
                new ApplicationAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged(boolean anyChecked) {
                        coolDownButton.setEnabled(anyChecked);
                    }
                });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Package lookups, icon loading and memory queries run off the main thread; only
        // showProcesses runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProcessInfo> list = loadProcesses();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProcesses(list);
                    }
                });
            }
        }).start();
    }

    /**
     * One entry per installed, non-system package of the running processes, other than this app.
     * Runs off the main thread.
     */
    private List<ProcessInfo> loadProcesses() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = getPackageManager();
        List<ProcessInfo> list = new ArrayList<>();
        // Keeps a package listed by several processes from appearing twice; a package is added
        // only after it passes every filter.
        Set<String> seen = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> running = activityManager.getRunningAppProcesses();
        // Documented to be null when nothing runs.
        if (running == null) {
            return list;
        }
        for (ActivityManager.RunningAppProcessInfo process : running) {
            // A process can carry several packages, and each one is considered separately.
            for (String packageName : process.pkgList) {
                if (packageName.equals(getPackageName()) || seen.contains(packageName)) {
                    continue;
                }
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                // System apps are left out.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                seen.add(packageName);
                ProcessInfo info = new ProcessInfo();
                info.label = applicationInfo.loadLabel(pm).toString();
                info.packageName = packageName;
                info.icon = applicationInfo.loadIcon(pm);
                info.uid = applicationInfo.uid;
                // Memory is queried by process id, so packages that share a process get the same
                // figure.
                Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                if (memoryInfos != null && memoryInfos.length > 0) {
                    // getTotalPss is in kB, and the integer division gives whole MB: 52000 kB
                    // becomes 50.
                    info.memory = memoryInfos[0].getTotalPss() / 1024;
                }
                list.add(info);
            }
        }
        return list;
    }

    /**
     * With nothing to clean, goes straight to the "no process" result.
     */
    private void showProcesses(List<ProcessInfo> list) {
        if (list.isEmpty()) {
            Intent intent = new Intent(this, CoolResultActivity.class);
            intent.putExtra("animAction", 97);
            startActivity(intent);
            // Finishing removes this screen, so Back from the result does not land on an empty
            // list.
            finish();
            return;
        }
        // The order comes from ProcessInfo's own comparison.
        Collections.sort(list);
        adapter.addItems(list);
        // Enabled once rows exist; after that, the selection listener keeps the button in step
        // with the checks.
        coolDownButton.setEnabled(true);
    }

    private void coolDown() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Iterates the shared list, so the checked flags are the ones set through the adapter.
        for (ProcessInfo info : processes) {
            if (info.checked) {
                // The system ends only this package's background processes.
                activityManager.killBackgroundProcesses(info.packageName);
            }
        }
        // Cleared before the animation, so the killed apps no longer show.
        adapter.clear();
        long now = System.currentTimeMillis();
        // Both stamps take the same instant.
        PrefHelper.putLong("clear_time", now);
        PrefHelper.putLong("cool_start", now);
        snowAnimLayout.setVisibility(View.VISIBLE);
        snowAnimLayout.enableHardwareLayer();
        snowAnimLayout.startAnim(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the snow stops and the result opens with action 0, which starts its
                // countdown.
                snowAnimLayout.stopAnim();
                Intent intent = new Intent(CleanActivity.this, CoolResultActivity.class);
                intent.putExtra("animAction", 0);
                startActivity(intent);
                finish();
            }
        });
    }
}
