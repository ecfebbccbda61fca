/*
 * A five-segment horizontal gauge built from ImageViews, each switched between four coloured
 * drawables. The constructors inflate the child layout, and onFinishInflate then collects the five
 * segment views into barImages in left-to-right order. setProgress chooses a filled or unfilled
 * drawable for each position, in a blue or a red palette. The four icon arrays are indexed by that
 * same position, which gives the first and last segments their own end-cap images.
 */
package com.lorretec.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorretec.android.R;

public class CpuGuardProgressBar extends LinearLayout {
	/**
	 * This must match the length of barImages and of each icon array, because setProgress indexes
	 * all of them with the same loop counter.
	 */
	private final int segmentCount = 5;
	private ImageView firstBar;
	private ImageView middleBar1;
	private ImageView middleBar2;
	private ImageView middleBar3;
	private ImageView lastBar;

	private Integer[] blueIconIds = new Integer[] {
			R.drawable.cpu_guard_progress_bar_first_blue,
			R.drawable.cpu_guard_progress_bar_middle_blue,
			R.drawable.cpu_guard_progress_bar_middle_blue,
			R.drawable.cpu_guard_progress_bar_middle_blue,
			R.drawable.cpu_guard_progress_bar_last_blue, };

	private Integer[] redIconIds = new Integer[] {
			R.drawable.cpu_guard_progress_bar_first_red,
			R.drawable.cpu_guard_progress_bar_middle_red,
			R.drawable.cpu_guard_progress_bar_middle_red,
			R.drawable.cpu_guard_progress_bar_middle_red,
			R.drawable.cpu_guard_progress_bar_last_red, };

	private Integer[] darkBlueIconIds = new Integer[] {
			R.drawable.cpu_guard_progress_bar_first_dark_blue,
			R.drawable.cpu_guard_progress_bar_middle_dark_blue,
			R.drawable.cpu_guard_progress_bar_middle_dark_blue,
			R.drawable.cpu_guard_progress_bar_middle_dark_blue,
			R.drawable.cpu_guard_progress_bar_last_dark_blue, };

	private Integer[] darkRedIconIds = new Integer[] {
			R.drawable.cpu_guard_progress_bar_first_dark_red,
			R.drawable.cpu_guard_progress_bar_middle_dark_red,
			R.drawable.cpu_guard_progress_bar_middle_dark_red,
			R.drawable.cpu_guard_progress_bar_middle_dark_red,
			R.drawable.cpu_guard_progress_bar_last_dark_red, };
	/**
	 * This stays null until onFinishInflate runs, so setProgress must not be called before that.
	 */
	private ImageView[] barImages;

	public CpuGuardProgressBar(Context context) {
		super(context);
		inflateLayout();
	}

	public CpuGuardProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	private void inflateLayout() {
		inflate(getContext(), R.layout.cpu_guard_progress_bar, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		firstBar = (ImageView) findViewById(R.id.cpu_guard_progress_bar_first);
		middleBar1 = (ImageView) findViewById(R.id.cpu_guard_progress_bar_middle1);
		middleBar2 = (ImageView) findViewById(R.id.cpu_guard_progress_bar_middle2);
		middleBar3 = (ImageView) findViewById(R.id.cpu_guard_progress_bar_middle3);
		lastBar = (ImageView) findViewById(R.id.cpu_guard_progress_bar_last);
		barImages = new ImageView[] { firstBar, middleBar1, middleBar2,
				middleBar3, lastBar };
	}

	/**
	 * @param progress
	 *            number of filled segments; 4 or more shows the bar in red.
	 */
	public void setProgress(int progress) {
		// Example: progress 2 makes segments 0 and 1 blue and segments 2 to 4 dark blue. Progress
		// 4 makes segments 0 to 3 red and segment 4 dark red. Progress 0, or any negative value,
		// leaves every segment dark blue.
		for (int i = 0; i < segmentCount; i++) {
			if (progress >= 5) {
				barImages[i].setImageResource(redIconIds[i]);
			}
			if (i < progress) {
				if (progress >= 4) {
					barImages[i].setImageResource(redIconIds[i]);
				} else {
					barImages[i].setImageResource(blueIconIds[i]);
				}

			} else {
				if (progress >= 4) {
					barImages[i].setImageResource(darkRedIconIds[i]);
				} else {
					barImages[i].setImageResource(darkBlueIconIds[i]);
				}
			}
		}
	}
}
