package com.lorretec.android.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Lets the user drag the last child (the content) to the right to uncover the views behind it.
 * A drag starts once the finger has moved rightwards more than the touch slop and more than it
 * moved vertically; on release the content settles fully open past half the width, else closed.
 */
public class SlidingLayout extends FrameLayout {

    private static final long SETTLE_DURATION = 200;
    private final int touchSlop;
    private boolean slideable;
    private SlidingListener listener;
    private boolean dragging;
    private float downX;
    private float downY;
    private float dragStartX;
    private float dragStartTranslation;
    private ValueAnimator settleAnimator;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setSlidingListener(SlidingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return false;
        }
        handleTouch(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slideable) {
            return super.onTouchEvent(ev);
        }
        handleTouch(ev);
        return true;
    }

    /**
     * Shared by both touch callbacks: records the down point, starts the drag after the slop,
     * moves the content while dragging and settles it on release.
     */
    private void handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                    settleAnimator = null;
                }
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        dragging = true;
                        dragStartX = ev.getRawX();
                        dragStartTranslation = getContentView().getTranslationX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    setContentTranslation(dragStartTranslation + ev.getRawX() - dragStartX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                }
                break;
        }
    }

    private View getContentView() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * Animates the content fully open past half the width, else back to 0. The last frame uses
     * the exact target, so the listener ends on exactly 1f or 0f.
     */
    private void settle() {
        final float start = getContentView().getTranslationX();
        final float target = start > getWidth() / 2f ? getWidth() : 0f;
        settleAnimator = ValueAnimator.ofFloat(0f, 1f);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                setContentTranslation(fraction >= 1f ? target : start + (target - start) * fraction);
            }
        });
        settleAnimator.start();
    }

    private void setContentTranslation(float translation) {
        int width = getWidth();
        float clamped = Math.max(0f, Math.min(width, translation));
        View content = getContentView();
        content.setTranslationX(clamped);
        if (listener != null) {
            listener.onSlide(content, width > 0 ? clamped / width : 0f);
        }
    }

    public interface SlidingListener {
        void onSlide(View panel, float openRatio);
    }
}
