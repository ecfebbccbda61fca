package com.lorretec.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.ui.anim.CoolResultLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the outcome of a cool-down. Action 0 (just cooled) counts down 30 seconds, then shows the
 * drop in temperature and asks for the rate-us dialog; 97 means nothing to optimize and 99 that
 * the phone was already cooled.
 */
public class CoolResultActivity extends BaseActivity {

    private static final int COUNTDOWN_SECONDS = 30;

    private Handler handler = new Handler();
    private CoolResultLayout coolResultLayout;
    private int remaining = COUNTDOWN_SECONDS;

    /**
     * Shows the remaining seconds once a second; at 0 it shows the result instead of rescheduling.
     */
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            coolResultLayout.setSecond(remaining + "s");
            if (remaining > 0) {
                remaining--;
                handler.postDelayed(this, 1000);
            } else {
                coolResultLayout.showTemperature();
                coolResultLayout.rotateSnowIcon();
                EventBus.getDefault().post("SHOW_RATE_US_DIALOG");
            }
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, CoolResultActivity.class);
        intent.putExtra("animAction", 99);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cool_result;
    }

    @Override
    public void initViews() {
        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setLeftButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });
        coolResultLayout = (CoolResultLayout) findViewById(R.id.cool_result_layout);
        int action = getIntent().getIntExtra("animAction", 99);
        coolResultLayout.startAnim(action);
        if (action == 0) {
            countdown.run();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdown);
        super.onDestroy();
    }
}
