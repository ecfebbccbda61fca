package com.lorretec.android.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onDebouncedClick unless it comes too soon after the last one passed.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime = -MIN_CLICK_INTERVAL;

    protected abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onDebouncedClick(view);
        }
    }
}
