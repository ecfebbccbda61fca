/*
 * Drives the main monitoring screen. It starts and binds ControlService, which calls
 * onTemperatureUpdate with a temperature and a CPU load. Those values are stored in fields, and
 * message 1 is sent to the main-thread handler. The handler redraws the temperature in the chosen
 * unit, switches the warning colors against a 40-degree Celsius threshold, and on every fourth
 * message animates the CPU and memory percentages through showNewestData. The clean button reads
 * the currentTemperature and temperatureThreshold values the handler last wrote to pick the next
 * screen. onCreate also broadcasts a home-screen shortcut once per new version code, and a String
 * EventBus event can show a rating dialog once.
 */
package com.lorretec.android;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorretec.android.service.ControlService;
import com.lorretec.android.ui.CPUPathView;
import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.ui.CoolResultActivity;
import com.lorretec.android.ui.MainTitle;
import com.lorretec.android.ui.RateUsDialog;
import com.lorretec.android.ui.RippleView;
import com.lorretec.android.ui.SettingMenuView;
import com.lorretec.android.ui.SmartLockerSettingsActivity;
import com.lorretec.android.ui.widget.MagicProgressBar;
import com.lorretec.android.utils.DebouncedClickListener;
import com.lorretec.android.utils.EventTracker;
import com.lorretec.android.utils.PrefHelper;
import com.lorretec.android.utils.SystemUtils;
import com.google.firebase.crash.FirebaseCrash;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CPUActivity extends Activity implements ControlService.TemperatureListener {

    @BindView(R.id.setting_menu)
    SettingMenuView mSettingMenu;
    @BindView(R.id.main_title)
    MainTitle mMainTitle;
    @BindView(R.id.cpu_temperature)
    TextView mTemperature;
    @BindView(R.id.temperature_text)
    TextView mTemperatureText;
    @BindView(R.id.text_cpu_rate)
    TextView mCpuRate;
    @BindView(R.id.text_memory_rate)
    TextView mMemoryRate;
    @BindView(R.id.probar_cpu)
    MagicProgressBar mProbarCpu;
    @BindView(R.id.probar_memory)
    MagicProgressBar mProbarMemory;
    @BindView(R.id.beizer)
    CPUPathView mCPUPathView;
    @BindView(R.id.btn_detect_overheating)
    Button mClearBtn;
    @BindView(R.id.setting_lock_screen)
    LinearLayout mSettingLockScreen;
    @BindColor(R.color.main_page_warning_red)
    int warning_red;
    @BindColor(R.color.white)
    int white;
    @BindColor(R.color.main_page_detect_overheating_btn_text_color_blue)
    int blue;

    /**
     * Counts handler messages since the last refresh; the counter runs 0, 1, 2, 3, and the message
     * that finds 3 calls showNewestData and resets it to 0, so every fourth temperature update
     * refreshes the percentages.
     */
    int updateCounter = 0;
    private ControlService controlService;
    private ValueAnimator cpuAnimator;
    private ValueAnimator memoryAnimator;
    /**
     * Percentages currently shown in the labels; each refresh animates from this value to the new
     * one and then stores the new one.
     */
    private int cpuPercent = 34;
    private int memoryPercent = 60;
    /**
     * Raw reading from the latest service callback, stored before message 1 is sent; the handler
     * reads it and onCleanClicked passes it to CleanActivity.
     */
    private float temperature;
    /**
     * Integer memory percent from the previous refresh, starting at 0; the memory label animation
     * restarts only when this changes.
     */
    private int lastMemoryPercent;
    /**
     * Re-read on every message: the stored 'temperature_unit' flag defaults to true and is negated
     * here, so true in preferences means Celsius.
     */
    private boolean isFahrenheit;
    /**
     * Displayed value in the active unit, always compared with a threshold set in the same unit
     * branch; both are 0 until the first message, so an early click takes the non-overheated
     * branch.
     */
    private float currentTemperature;
    private float temperatureThreshold;
    /**
     * Load as a fraction: showNewestData multiplies it by 100 for the label and passes it unscaled
     * to the progress bar.
     */
    private float cpuLoad;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates the activity; service callbacks reach the views only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isFahrenheit = !PrefHelper.getBoolean("temperature_unit", true);
                    // The returned value is treated as Celsius, since in Fahrenheit mode it is
                    // passed through toFahrenheit below.
                    currentTemperature = mCPUPathView.updateTemperature(temperature, isFahrenheit);
                    Spannable span;
                    if (isFahrenheit) {
                        // The threshold goes through the same conversion as the reading, so the
                        // comparison below stays in one unit.
                        temperatureThreshold = SystemUtils.toFahrenheit(40.0F);
                        currentTemperature = SystemUtils.toFahrenheit(currentTemperature);
                        span = new SpannableString(currentTemperature + "˚F");
                    } else {
                        temperatureThreshold = 40;
                        span = new SpannableString(currentTemperature + "˚c");
                    }

                    // The comparison is strict: a reading exactly at the threshold keeps the
                    // normal colors and texts.
                    if (currentTemperature > temperatureThreshold) {
                        mTemperature.setTextColor(warning_red);
                        mTemperatureText.setTextColor(warning_red);
                        mTemperatureText.setText(R.string.cpu_main_unnormal_des);
                        mClearBtn.setText(R.string.cpu_cool_down_button_msg);
                        mClearBtn.setTextColor(warning_red);
                    } else {
                        mTemperature.setTextColor(white);
                        mTemperatureText.setTextColor(white);
                        mTemperatureText.setText(R.string.cpu_main_normal_des);
                        mClearBtn.setText(R.string.main_page_detect_overheating_btn);
                        mClearBtn.setTextColor(blue);
                    }

                    // All but the last two characters, the degree sign and the unit letter, get
                    // the large style. For example '41.5˚c' has 6 characters, so 0..4 gets
                    // temperature_text and 4..6 gets temperature_text_small. Any suffix change
                    // must keep two characters.
                    span
                            .setSpan(new TextAppearanceSpan(CPUActivity.this, R.style.temperature_text), 0, span.length() - 2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new TextAppearanceSpan(CPUActivity.this, R.style.temperature_text_small), span.length() - 2,
                            span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mTemperature.setText(span);

                    if (updateCounter > 2) {
                        showNewestData();
                        updateCounter = 0;
                    } else {
                        updateCounter++;
                    }

                    break;
            }
        }
    };


    /**
     * Connects after bindService in onCreate; registering the activity as listener and starting
     * monitoring is what feeds onTemperatureUpdate.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            controlService = ((ControlService.ControlBinder) service).getService();
            controlService.addListener(CPUActivity.this);
            controlService.startMonitoring();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The reference is cleared here, so onDestroy skips removeListener after a lost
            // connection.
            controlService.addListener(null);
            controlService = null;
        }
    };


    /**
     * Builds the two 500 ms linear animators that write 'N%' into the rate labels. They are only
     * started from showNewestData, after setIntValues replaces these ranges. This method must run
     * before the first refresh, which onCreate ensures by calling it before bindService.
     */
    private void initAnimators() {
        cpuAnimator = ValueAnimator.ofInt(0, cpuPercent);
        cpuAnimator.setInterpolator(new LinearInterpolator());
        cpuAnimator.setDuration(500);
        cpuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animated = (int) animation.getAnimatedValue();
                mCpuRate.setText(animated + "%");
            }
        });

        memoryAnimator = ValueAnimator.ofInt(0, memoryPercent);
        memoryAnimator.setInterpolator(new LinearInterpolator());
        memoryAnimator.setDuration(500);
        memoryAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animated = (int) animation.getAnimatedValue();
                mMemoryRate.setText(animated + "%");
            }
        });
    }

    /**
     * Takes cpuLoad from the last callback and the current memory usage. It animates each label
     * from the previously shown percent to the new one and moves both progress bars over 300 ms.
     */
    private void showNewestData() {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(0);
        decimalFormat.setMinimumFractionDigits(0);

        // Truncates rather than rounds: a load of 0.456 gives 45.
        int percentCpu = (int) (cpuLoad * 100);
        // The animation starts from the old value, which is then replaced so the next refresh
        // starts from this one.
        cpuAnimator.setIntValues(cpuPercent, percentCpu);
        cpuAnimator.start();
        mProbarCpu.animateTo(cpuLoad, 300L);
        cpuPercent = percentCpu;

        // Stays 0 if the memory query throws, so after the failure is reported the screen shows
        // 0%.
        float percentMemory = 0;
        try {
            percentMemory = SystemUtils.getMemoryUsagePercent(this);
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("CPUActivity line 489 " + "showNewestData"));
        }
        // The CPU label animates on every refresh, but the memory label only when the integer
        // percent changes; the progress bar still moves each time.
        if (lastMemoryPercent != ((int) percentMemory)) {
            lastMemoryPercent = (int) percentMemory;
            memoryAnimator.setIntValues(memoryPercent, (int) percentMemory);
            memoryAnimator.start();
        }
        // The bar takes the same fraction scale as cpuLoad, so the percent is divided by 100; for
        // example 62.5 becomes 0.625.
        mProbarMemory.animateTo(percentMemory / 100, 300L);
        memoryPercent = (int) percentMemory;
    }

    /**
     * When overheated, it stores 0 under 'clear_time' and always opens CleanActivity; the 0 also
     * makes MiddleActivity's three-minute check choose cleaning. Otherwise SystemUtils.shouldClean
     * picks between CleanActivity and CoolResultActivity.
     */
    void onCleanClicked() {
        if (currentTemperature > temperatureThreshold) {
            PrefHelper.putLong("clear_time", 0L);
            CleanActivity.start(this, temperature);
        } else {
            if (SystemUtils.shouldClean()) {
                CleanActivity.start(this, temperature);
            } else {
                CoolResultActivity.start(this);
            }
        }
    }

    @Override
    public void onTemperatureUpdate(float temperature, float cpuLoad) {
        this.cpuLoad = cpuLoad;
        this.temperature = temperature;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open settings menu and finishes the activity only when the menu is
        // already hidden.
        if (mSettingMenu.getVisibility() == View.VISIBLE) {
            mSettingMenu.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    /**
     * Both ids are wired to this method by the generated binding through debounced listeners; any
     * other id does nothing.
     */
    @OnClick({R.id.setting_warn, R.id.btn_detect_overheating})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_warn:
                SmartLockerSettingsActivity.start(this);
                break;
            case R.id.btn_detect_overheating:
                onCleanClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        EventTracker.logEvent("main_screen_visit");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills the bound view and color fields through CPUActivity_ViewBinding, so every view
        // access below must come after this call.
        ButterKnife.bind(this);
        mMainTitle.setRightButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                mSettingMenu.setVisibility(View.VISIBLE);
            }
        });
        // Runs before bindService so the animators exist before any callback can reach
        // showNewestData.
        initAnimators();

        ControlService.start(this);
        bindService(new Intent(this, ControlService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        mSettingLockScreen.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View view) {
                SmartLockerSettingsActivity.start(CPUActivity.this);
            }
        });

        // The stored 'version_key' defaults to 0, so a fresh install and each versionCode increase
        // send one install-shortcut broadcast and then record the current code.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int currentVersion = packageInfo.versionCode;
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            int lastVersion = sharedPreferences.getInt("version_key", 0);
            if (currentVersion > lastVersion) {
                Log.d("CPUActivity", "onCreate: currentVersion" + currentVersion);
                // Add shortcut
                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                String title = getResources().getString(R.string.shortcut_name);
                Intent miniIntent = new Intent(this, MiddleActivity.class);
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
                // The 'duplicate' extra set to false asks the launcher not to add a second
                // identical shortcut.
                shortcutIntent.putExtra("duplicate", false);
                Random random = new Random();
                // nextInt(10) yields 0..9, so 0..5 (six of ten values) choose the first icon with
                // 'shortcut1', and 6..9 choose the second icon with 'shortcut2'.
                int x = random.nextInt(10);
                if (x <= 5) {
                    Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_shortcut2);
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                    miniIntent.putExtra("shortcut", "shortcut1");
                } else {
                    Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.mipmap.ic_shortcut3);
                    miniIntent.putExtra("shortcut", "shortcut2");
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
                }

                // The shortcut opens MiddleActivity, which reads the 'shortcut' extra chosen
                // above.
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, miniIntent);
                sendBroadcast(shortcutIntent);
                // The version is written only after the broadcast is sent, so an exception before
                // this point leaves it unrecorded and the shortcut is tried again on the next
                // create.
                sharedPreferences.edit().putInt("version_key", currentVersion).commit();
            }
        } catch (Exception e) {
            Log.d("CPUActivity", "onCreate: currentVersion");
            FirebaseCrash.report(new Exception("CPUActivity " + "onCreate" + " 313 line "));

        }
    }

    @Override
    protected void onDestroy() {
        // Null when the connection never completed or was lost, and then there is no listener to
        // remove.
        if (controlService != null) {
            controlService.removeListener(this);
        }
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the menu when the screen loses focus, so it is closed when the user comes back.
        if (mSettingMenu.getVisibility() == View.VISIBLE) {
            mSettingMenu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The path animation is stopped in onStop and resumed here, since onRestart only follows a
        // stop.
        if (mCPUPathView != null) {
            mCPUPathView.startAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCPUPathView != null) {
            mCPUPathView.stopAnimation();
        }
    }

    /**
     * Receives every String posted on the default EventBus, on the main thread. Only
     * 'SHOW_RATE_US_DIALOG' acts, and clearing the preference flag after showing means the dialog
     * appears once unless the flag is reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        switch (msg) {
            case "SHOW_RATE_US_DIALOG":
                if (PrefHelper.getBoolean("SHOW_RATE_DIALOG_KEY", true)) {
                    RateUsDialog dialog = new RateUsDialog(this);
                    dialog.show();
                    PrefHelper.putBoolean("SHOW_RATE_DIALOG_KEY", false);
                }
        }
    }
}
