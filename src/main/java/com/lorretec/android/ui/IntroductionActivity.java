/*
 * Logs a visit event for the introduction screen, shows the setting_intro layout, and closes when
 * the left button of its title bar reports a completed ripple.
 */
package com.lorretec.android.ui;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.utils.EventTracker;

public class IntroductionActivity extends BaseActivity {
	@Override
	public int getLayoutId() {
		return R.layout.setting_intro;
	}

	@Override
	public void initViews() {
		EventTracker.logEvent("introduction_screen_visit");
		MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
		mainTitle.setLeftButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
			@Override
			public void onComplete(RippleView rippleView) {
				finish();
			}
		});
	}
}
