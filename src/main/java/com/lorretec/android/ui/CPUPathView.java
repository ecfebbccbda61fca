/*
 * Draws a temperature history chart. Callers push Celsius readings through updateTemperature,
 * which trims the list to the newest entries and asks for a redraw. onDraw then turns the list
 * into a smoothed curve, a translucent fill, a dot and a unit label. A repeating animator is
 * started on attach and cancelled on detach; its pulse value only changes the dot's radius.
 * Readings are always stored in Celsius, and the Fahrenheit flag from the latest update is applied
 * only when the label text is built.
 */
package com.lorretec.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Smooth curve of the recent temperature readings, filled below, with a pulsing dot and a label on
 * the newest point. The vertical scale spans 20..60 degrees Celsius.
 */
public class CPUPathView extends View {

    /**
     * Caps the stored readings and also fixes the horizontal spacing, so a short history is drawn
     * against the right edge rather than stretched across the width.
     */
    private static final int MAX_POINTS = 20;
    /**
     * toY clamps readings outside this range, so 70 degrees plots at the top edge, while the label
     * still shows the true value.
     */
    private static final float MIN_CELSIUS = 20f;
    private static final float MAX_CELSIUS = 60f;
    private static final int CURVE_COLOR = 0xFFFFFFFF;
    private static final int FILL_COLOR = 0x33FFFFFF;
    /**
     * Oldest first; index count - 1 is the newest point, drawn at the right edge.
     */
    private final List<Float> readings = new ArrayList<Float>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw; onDraw resets it first because the fill step appends to it.
     */
    private final Path linePath = new Path();
    private final float density;
    private boolean fahrenheit;
    /**
     * Runs 0..1 while the animator plays and is 0 when stopped.
     */
    private float pulse;
    private ValueAnimator animator;

    public CPUPathView(Context context) {
        this(context, null);
    }

    public CPUPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(CURVE_COLOR);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        fillPaint.setColor(FILL_COLOR);
        textPaint.setColor(CURVE_COLOR);
        textPaint.setTextSize(11f * density);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Adds a reading, keeping the last 20, and returns the value shown for the newest point, which
     * is the reading itself. The unit only affects the label.
     */
    public float updateTemperature(float celsius, boolean isFahrenheit) {
        readings.add(celsius);
        // Dropping the oldest keeps the size at MAX_POINTS or below; remove(0) shifts the rest
        // left.
        if (readings.size() > MAX_POINTS) {
            readings.remove(0);
        }
        fahrenheit = isFahrenheit;
        invalidate();
        return celsius;
    }

    /**
     * Starts the endless pulse of the newest-point dot; does nothing if it already runs.
     */
    public void startAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // INFINITE with REVERSE makes pulse go 0 to 1 and back again, each leg lasting 1000 ms.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulse = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a later startAnimation builds a new animator instead of returning
            // early.
            animator = null;
        }
        // Puts the dot back to its base radius.
        pulse = 0f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator from invalidating a view that is no longer in a window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = readings.size();
        // Nothing to draw before the first reading; this also keeps readings.get(count - 1) below
        // from failing.
        if (count == 0) {
            return;
        }
        float left = 8f * density;
        float right = getWidth() - 8f * density;
        // The 20dp top inset leaves room for the label drawn above the newest point.
        float top = 20f * density;
        float bottom = getHeight() - 4f * density;
        // Spacing assumes a full set of 20 points: on a 200px view at density 1, (192 - 8) / 19 is
        // about 9.7px per step.
        float spacing = (right - left) / (MAX_POINTS - 1);

        linePath.reset();
        float prevX = 0f;
        float prevY = 0f;
        for (int i = 0; i < count; i++) {
            // The newest point sits at right; with count 3, i = 0 lands at right - 2 * spacing.
            float x = right - (count - 1 - i) * spacing;
            float y = toY(readings.get(i), top, bottom);
            if (i == 0) {
                linePath.moveTo(x, y);
            } else {
                // Both control points share the midpoint x, one at the previous height and one at
                // the new one, giving an S-shaped ease with flat tangents at each reading.
                float midX = (prevX + x) / 2f;
                linePath.cubicTo(midX, prevY, midX, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
        // The stroke goes first; the same path is then closed along the bottom for the fill.
        canvas.drawPath(linePath, linePaint);
        // The fill closes down to the view's full height, not to bottom, so it reaches the lower
        // edge; the next point returns to the oldest point's x, where the path began.
        linePath.lineTo(right, getHeight());
        linePath.lineTo(right - (count - 1) * spacing, getHeight());
        linePath.close();
        canvas.drawPath(linePath, fillPaint);

        // The radius grows from 3dp to 5dp as pulse goes from 0 to 1.
        float dotRadius = (3f + 2f * pulse) * density;
        // After the loop, prevX and prevY still hold the newest point; textPaint gives the dot the
        // curve's colour.
        canvas.drawCircle(prevX, prevY, dotRadius, textPaint);
        float newest = readings.get(count - 1);
        // The conversion is for display only: 40 C gives 40 * 1.8 + 32 = 104.0 F. Locale.US keeps
        // a dot as the decimal separator.
        String label = fahrenheit
                ? String.format(Locale.US, "%.1f\u02DAF", newest * 1.8f + 32f)
                : String.format(Locale.US, "%.1f\u02DAC", newest);
        // With right alignment, the text ends at the dot's x, 8dp above it.
        canvas.drawText(label, prevX, prevY - 8f * density, textPaint);
    }

    /**
     * Maps linearly: 20 C goes to bottom, 60 C to top, and 40 C halfway between.
     */
    private float toY(float celsius, float top, float bottom) {
        float clamped = Math.max(MIN_CELSIUS, Math.min(MAX_CELSIUS, celsius));
        float ratio = (clamped - MIN_CELSIUS) / (MAX_CELSIUS - MIN_CELSIUS);
        return bottom - ratio * (bottom - top);
    }
}
