package com.lorretec.android.ui;

import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.service.ControlService;

public class CustomActivity extends BaseActivity {
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initViews() {
		// No screen is used: this calls ControlService.start and finishes at once.
		ControlService.start(this);
		finish();
	}
}
