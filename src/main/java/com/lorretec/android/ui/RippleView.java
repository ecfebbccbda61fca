/*
 * Draws a ripple on top of its children in dispatchDraw. onTouchEvent records the touch-down
 * point, performClick starts a radius animation from that point, and the animator's end callback
 * resets the state and calls the listener. The listener therefore runs after the ripple, not at
 * the touch. The rippling flag ties these steps together: it blocks new touch points and new
 * clicks until the end callback clears it.
 */
package com.lorretec.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Clickable container that plays a short white ripple on each click and reports the end of the
 * ripple to its listener. Clicks that arrive while a ripple is playing are ignored.
 */
public class RippleView extends RelativeLayout {

    private static final int RIPPLE_COLOR = 0x44FFFFFF;
    private static final long RIPPLE_DURATION = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener listener;
    private boolean rippling;
    /**
     * Set by a touch-down and used up by the next ripple; without one, the ripple starts at the
     * centre.
     */
    private boolean hasTouchPoint;
    private float centerX;
    private float centerY;
    private float radius;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(RIPPLE_COLOR);
        setWillNotDraw(false);
        // Being clickable lets the base touch handling turn a tap into performClick.
        setClickable(true);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !rippling) {
            centerX = event.getX();
            centerY = event.getY();
            hasTouchPoint = true;
        }
        // Returning the base result keeps normal click detection working.
        return super.onTouchEvent(event);
    }

    /**
     * Starts the ripple from the touch point, or from the centre when called from code. Returns
     * false without doing anything while a ripple is still playing.
     */
    @Override
    public boolean performClick() {
        if (rippling) {
            return false;
        }
        // The base call runs any OnClickListener before the ripple begins, so click listeners fire
        // at the tap and the ripple listener about 200 ms later.
        boolean handled = super.performClick();
        startRipple();
        return handled;
    }

    private void startRipple() {
        if (!hasTouchPoint) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
        }
        hasTouchPoint = false;
        // Measuring to the farthest corner makes the circle cover the whole view: a touch at (10,
        // 10) in a 100x50 view gives dx 90, dy 40 and a radius of about 98.5.
        float dx = Math.max(centerX, getWidth() - centerX);
        float dy = Math.max(centerY, getHeight() - centerY);
        float maxRadius = (float) Math.hypot(dx, dy);
        rippling = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, maxRadius);
        animator.setDuration(RIPPLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the listener runs, so a click made from inside onComplete can
                // ripple again.
                rippling = false;
                radius = 0f;
                invalidate();
                if (listener != null) {
                    listener.onComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the ripple sits on top of them.
        if (rippling && radius > 0f) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }
}
