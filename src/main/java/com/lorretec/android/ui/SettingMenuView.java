/*
 * A dismissable menu of five settings entries. initMenu inflates one ripple item per entry into
 * menuArea, tags it with its id and labels it from the parallel title array. A completed ripple on
 * an item hides the menu and uses the tag to open an activity or the rate-us dialog. A touch that
 * reaches the menu itself also hides it.
 */
package com.lorretec.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.model.AppLabel;
import com.lorretec.android.utils.EventTracker;

import org.greenrobot.eventbus.EventBus;

public class SettingMenuView extends FrameLayout {
	/**
	 * This array is parallel to itemTitles: entry i gets id itemIds[i] and title itemTitles[i].
	 * The ids are the case labels in itemClickListener, so both arrays must keep the same length
	 * and order.
	 */
	private int[] itemIds = { 1, 2, 3, 4, 5 };
	private int[] itemTitles = { R.string.setting_menu_intro,
			R.string.settings_page_title, R.string.smart_locker_title,
			R.string.rate_us, R.string.about_page_title };
	private LinearLayout menuArea;
	private View selectedView = null;
	RippleView.OnRippleCompleteListener itemClickListener = new RippleView.OnRippleCompleteListener() {
		@Override
		public void onComplete(RippleView rippleView) {

			// The tag is the Integer boxed from itemIds in initMenu.
			int tag = ((Integer) rippleView.getTag());
			setVisibility(View.GONE);
			selectedView = rippleView;
			switch (tag) {
			case 1:
				EventTracker.logEvent("setting", "setting_introduction");
				startIntroduction();
				break;
			case 2:
				startSettings();
				break;
			case 3:
				SmartLockerSettingsActivity.start(getContext());
				break;
			case 4:
				EventTracker.logEvent("setting", "setting_rate_us");
				// Before showing the dialog, rate-us also posts an AppLabel on the default
				// EventBus for any subscriber.
				EventBus.getDefault().post(new AppLabel("setting_rate_us"));
				new RateUsDialog(getContext()).show();
				break;
			case 5:
				EventTracker.logEvent("setting", "setting_about");
				startAbout();
				break;
			default:
				break;
			}
		}
	};

	public SettingMenuView(Context context) {
		super(context);
		initMenu(context);
	}

	public SettingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMenu(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SettingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMenu(context);
	}

	private void initMenu(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.setting_menu_view, this);
		menuArea = (LinearLayout) findViewById(R.id.menu_area);
		for (int i = 0; i < itemIds.length; i++) {
			inflater.inflate(R.layout.setting_menu_item_view, menuArea);
			// Inflating with menuArea as root appends the new item, so it is the last child. For
			// the casts below to work, the item layout's root must be a RippleView whose first
			// child is a TextView.
			ViewGroup button = (ViewGroup) menuArea.getChildAt(menuArea
					.getChildCount() - 1);
			button.setTag(itemIds[i]);
			((RippleView) button).setOnRippleCompleteListener(itemClickListener);
			((TextView) button.getChildAt(0)).setText(itemTitles[i]);
		}
	}

	private void startIntroduction() {
		Context context = getContext();
		Intent intent = new Intent(context, IntroductionActivity.class);
		context.startActivity(intent);
	}

	private void startSettings() {
		Context context = getContext();
		Intent intent = new Intent(context, SettingsActivity.class);
		context.startActivity(intent);
	}

	private void startAbout() {
		Context context = getContext();
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no menu item consumes land here. They close the menu and are consumed, so
		// nothing underneath receives them.
		setVisibility(GONE);
		return true;
	}
}
