/*
 * A title bar whose text and optional left and right icon buttons come from XML attributes.
 * readAttributes reads the styled attributes, inflates the bar's layout into this view and looks
 * up its children. The public setters then swap icons or attach ripple-complete listeners to the
 * two buttons.
 */
package com.lorretec.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.android.R;

import org.greenrobot.eventbus.EventBus;

public class MainTitle extends RelativeLayout {
	private Drawable leftIcon;
	private ImageView leftIconView;
	private RippleView leftButton;

	private Drawable rightIcon;
	private ImageView rightIconView;
	private RippleView rightButton;

	private String title;
	private TextView titleView;

	/**
	 * This constructor does not inflate the layout or look up the children, so the setters below
	 * need one of the attribute-taking constructors.
	 */
	public MainTitle(Context context) {
		super(context);
	}

	public MainTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public MainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MainTitle);
		title = typedArray.getString(R.styleable.MainTitle_mainTitleText);
		leftIcon = typedArray.getDrawable(R.styleable.MainTitle_mainTitleLeftIcon);
		rightIcon = typedArray.getDrawable(R.styleable.MainTitle_mainTitleRightIcon);
		// All three values are copied out first, because a recycled TypedArray must not be read
		// again.
		typedArray.recycle();
		inflate(getContext(), R.layout.main_title, this);
		leftIconView = (ImageView) findViewById(R.id.main_title_left_icon);
		rightIconView = (ImageView) findViewById(R.id.main_title_right_icon);
		leftButton = (RippleView) findViewById(R.id.main_title_left_button);
		rightButton = (RippleView) findViewById(R.id.main_title_right_button);
		titleView = (TextView) findViewById(R.id.main_title_text);
		// A null or empty title leaves the title view with whatever text the layout gives it.
		if (title != null && !title.equals("")) {
			titleView.setText(title);
		}
		if (rightIcon != null) {
			setRightButtonIcon(rightIcon);
		}
		if (leftIcon != null) {
			setLeftButtonIcon(leftIcon);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This only logs each touch; the actual handling is left to RelativeLayout.
		Log.d("MainTitle", "onTouchEvent: ");
		return super.onTouchEvent(event);
	}

	/**
	 * Setting an icon also makes the button visible. A button that never gets an icon keeps the
	 * visibility set in the layout.
	 */
	public void setLeftButtonIcon(Drawable drawable) {
		leftIconView.setImageDrawable(drawable);
		leftButton.setVisibility(View.VISIBLE);
	}

	public void setLeftButtonOnclickListener(
			RippleView.OnRippleCompleteListener listener) {
		leftButton.setOnRippleCompleteListener(listener);
	}

	public void setRightButtonIcon(Drawable drawable) {
		rightIconView.setImageDrawable(drawable);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightButtonOnclickListener(
			RippleView.OnRippleCompleteListener listener) {
		rightButton.setOnRippleCompleteListener(listener);
	}
}
