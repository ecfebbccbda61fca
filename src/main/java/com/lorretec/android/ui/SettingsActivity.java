/*
 * A settings screen whose title-bar left button closes it. Its temperature-unit Preference shows
 * the Celsius label when checked and the Fahrenheit label otherwise.
 */
package com.lorretec.android.ui;

import android.widget.CompoundButton;

import butterknife.BindView;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.ui.widget.Preference;
import com.lorretec.android.utils.PrefHelper;

public class SettingsActivity extends BaseActivity {
	@BindView(R.id.pref_fahrenheit)
	Preference mFahrenheitPref;

	@Override
	public int getLayoutId() {
		return R.layout.setting_layout;
	}

	@Override
	public void initViews() {
		((MainTitle) findViewById(R.id.main_title))
				.setLeftButtonOnclickListener(
						new RippleView.OnRippleCompleteListener() {
							@Override
							public void onComplete(RippleView rippleView) {
								finish();
							}
						});

		// The first summary comes from the stored temperature_unit flag. That flag defaults to
		// true, so the screen shows Celsius when nothing has been saved.
		if (PrefHelper.getBoolean("temperature_unit", true)) {
			mFahrenheitPref.setSummary("\u02daC");
		} else {
			mFahrenheitPref.setSummary("\u02daF");
		}
		mFahrenheitPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// After start-up, the summary follows the switch state rather than the stored
				// flag.
				mFahrenheitPref.setSummary(isChecked ? "\u02daC" : "\u02daF");
			}
		});
	}
}
