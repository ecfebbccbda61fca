/*
 * Keeps a single fraction that onDraw turns into the fill width. animateTo is the only way to
 * change it and always starts from wherever the fill currently is, so a new call made
 * mid-animation carries on smoothly instead of jumping.
 */
package com.lorretec.android.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with a rounded translucent track and a rounded blue fill.
 */
public class MagicProgressBar extends View {

    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int FILL_COLOR = 0xFF2FC3FF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float fraction;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        super(context);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Animates the fill from its current position to the given fraction, clamped to 0..1.
     */
    public void animateTo(float target, long durationMs) {
        // Cancelling the old animator keeps it from overwriting fraction alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        float to = Math.max(0f, Math.min(1f, target));
        animator = ValueAnimator.ofFloat(fraction, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // Half the height makes both ends fully round.
        float corner = height / 2f;
        rect.set(0f, 0f, width, height);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, corner, corner, paint);
        // Skipped at 0, so no fill is drawn.
        if (fraction > 0f) {
            // The fill shares the track's left edge; at fraction 0.25 on a 400px bar it ends at
            // 100px.
            rect.right = width * fraction;
            paint.setColor(FILL_COLOR);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
    }
}
