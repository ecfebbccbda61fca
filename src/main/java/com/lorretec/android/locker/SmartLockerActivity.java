/*
 * Lock-screen style screen shown over the keyguard. LockerManager pushes time, date, CPU usage,
 * battery level and temperature to it, and it also shows a native express ad.
 * BaseSwipeBackActivity inflates the layout and binds the views before calling initViews.
 * initViews sets the window flags, creates the LockerManager with this activity as listener,
 * starts the shimmer text and loads the ad. A tap on any of the three gauges opens CleanActivity,
 * and the unlock callback closes the screen. onDestroy releases the manager, the shimmer and the
 * ad.
 */
package com.lorretec.android.locker;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseSwipeBackActivity;
import com.lorretec.android.locker.helper.BatteryHelper;
import com.lorretec.android.locker.helper.LockerManager;
import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.utils.PrefHelper;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.crash.FirebaseCrash;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class SmartLockerActivity extends BaseSwipeBackActivity implements LockerManager.LockerListener {

    @BindView(R.id.simple_locker_time)
    TextView mLockerTimeTv;  //时间
    @BindView(R.id.simple_locker_date)
    TextView mLockerDateTv; //日期
    @BindView(R.id.simple_locker_charge_tv)
    TextView mChargeStateTv;  //充电状态
    @BindView(R.id.simple_locker_charge_ll)
    LinearLayout mChargeStateLl; //充电状态父布局

    @BindView(R.id.simple_locker_cup_pb)
    CircularProgressBar mCpuPb; //CPU负载进度条, CPU占用率
    @BindView(R.id.simple_locker_battery_pb)
    CircularProgressBar mBatteryPb;
    @BindView(R.id.simple_locker_temp_pb)
    CircularProgressBar mTempPb;
    @BindView(R.id.simple_locker_cup_pb_tv)
    TextView mCpuPbTv;
    @BindView(R.id.simple_locker_cup_battery_pb_tv)
    TextView mBatteryPbTv;
    @BindView(R.id.simple_locker_temp_pb_tv)
    TextView mTempPbTv;

    @BindString(R.string.charging_screen_slide_to_enter)
    String mSlideStr;
    @BindView(R.id.unlock_tips_text)
    ShimmerTextView mUnLockTv;


    @BindView(R.id.smart_locker_ad_view)
    NativeExpressAdView mAdView;
    @BindView(R.id.admob_main_layout)
    CardView mAdCv;
    @BindView(R.id.ad_main_layout)
    LinearLayout mAdMainLl;
    @BindView(R.id.native_ad_icon)
    ImageView nativeAdIcon;
    @BindView(R.id.native_ad_title)
    TextView nativeAdTitle;
    @BindView(R.id.native_ad_media)
    MediaView nativeAdMedia;
    @BindView(R.id.native_ad_body)
    TextView nativeAdBody;
    @BindView(R.id.native_ad_call_to_action)
    Button nativeAdCallToAction;
    @BindView(R.id.ad_choices_container)
    LinearLayout adChoicesContainer;


    /**
     * Created in initViews with this activity as both context and listener. It drives the
     * on...Changed callbacks and onUnlock, and it is released in onDestroy.
     */
    private LockerManager lockerManager;
    private Shimmer shimmer;


    /**
     * Launches the screen only when the setting_screen preference is true, which is also its value
     * when unset. NEW_TASK is needed because the context may not be an activity. A launch failure
     * is reported to Firebase Crash instead of being thrown.
     */
    public static void start(Context context) {
        if (PrefHelper.getBoolean("setting_screen", true)) {
            try {
                Intent intent = new Intent(context, SmartLockerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                FirebaseCrash.report(new Exception("SmartLockerActivity line 127 start"));
            }
        }
    }

    private boolean pendingFlag = false;
    private void loadAds() {
        // The ad card is hidden when loading fails and shown once an ad loads, so a failed request
        // leaves no empty card.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.i("devuser", "onAdFailedToLoad: " + i);
                mAdCv.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                mAdCv.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("666FAA7B1AAD3F41D088F945EB6778AC").addTestDevice("CA794904655A29F5503826C52EB281B9").build();
        mAdView.loadAd(adRequest);
    }

    private void setFullScreenFlags() {
        Window window = getWindow();
        // These flags let the screen appear over the lock screen and dismiss a non-secure
        // keyguard. FLAG_FULLSCREEN hides the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onTimeChanged(String timeStr) {
        mLockerTimeTv.setText(timeStr);
    }

    @Override
    public void onDateChanged(String dateStr) {
        mLockerDateTv.setText(dateStr);
    }

    @Override
    public void onCpuChanged(int usage) {
        mCpuPb.setProgressWithAnimation(usage);
        mCpuPbTv.setText(usage + "%");
    }

    @Override
    public void onBatteryChanged(Intent batteryIntent) {
        // Missing extras default to 0. BatteryHelper turns level and scale into the percentage.
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int batteryPct = BatteryHelper.getPercent(level, scale);

        // Both charging and full count as charging.
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // Because status defaults to 0, an intent without EXTRA_STATUS counts as not charging.
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL);
        mBatteryPb.setProgressWithAnimation(batteryPct);
        mBatteryPbTv.setText(batteryPct + "%");

        String state = BatteryHelper.getChargeStateText(getApplicationContext(), batteryIntent, batteryPct);

        // While charging, the row is shown with the helper's text, or hidden when that text is
        // empty. When not charging, the row is hidden. INVISIBLE rather than GONE keeps the row's
        // space in the layout.
        if (isCharging) {
            mChargeStateLl.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(state)) {
                mChargeStateLl.setVisibility(View.INVISIBLE);
            } else {
                mChargeStateTv.setText(state);
            }
        } else {
            mChargeStateLl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onTempChanged(int temperature) {
        mTempPb.setProgressWithAnimation(temperature);
        mTempPbTv.setText(temperature + "\u02daC");
        // At 38 or above, the gauge and its text turn red. For example, 38 turns red while 37
        // keeps its colour.
        if (temperature >= 38) {
            mTempPb.setColor(getResources().getColor(R.color.main_page_warning_red));
            mTempPbTv.setTextColor(getResources().getColor(R.color.main_page_warning_red));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_locker;
    }

    @Override
    public void initViews() {
        // initViews runs from the base onCreate after binding, so every bound field is already set
        // here.
        setFullScreenFlags();
        lockerManager = new LockerManager(this, this);
        mUnLockTv.setText(mSlideStr);
        shimmer = new Shimmer();
        // The shimmer on the unlock hint runs with a 2800 ms duration and is cancelled in
        // onDestroy.
        shimmer.setDuration(2800L);
        shimmer.start(mUnLockTv);
        loadAds();

    }

    /**
     * Each of the three gauges opens the cleaning screen.
     */
    @OnClick(R.id.simple_locker_cup_pb)
    void cpu() {
        openClean();
    }

    @OnClick(R.id.simple_locker_temp_pb)
    void temp() {
        openClean();
    }

    @OnClick(R.id.simple_locker_battery_pb)
    void battery() {
        openClean();
    }

    public void openClean() {
        try {
            Intent intent = new Intent(this, CleanActivity.class);
            // The stored temperature is an int preference that defaults to 37 and is sent as a
            // float extra. A launch failure is reported to Firebase Crash, not thrown.
            intent.putExtra("temperature",
                    (float)PrefHelper.getInt("BATTERY_TEMPERATURE_KEY", 37));
            startActivity(intent);
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("SmartLockerActivity line 489 openClean"));
        }
    }

    /**
     * LockerManager callback. Finishing the activity is the whole response.
     */
    @Override
    public void onUnlock() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases everything that initViews started, before super.onDestroy tears the activity
        // down.
        lockerManager.release(this);
        shimmer.cancel();
        mAdView.destroy();
        super.onDestroy();
    }
}
