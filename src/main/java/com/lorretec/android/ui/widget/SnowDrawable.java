/*
 * Draws a fixed set of white circles whose positions are stored as fractions of 0 to 1, so draw
 * scales them to whatever the bounds are at that moment. init fills four parallel arrays.
 * startAnim runs a TimeAnimator that moves each flake down by its speed times the elapsed seconds,
 * wraps it back to the top with a new x, and invalidates so draw repaints. stopAnim cancels that
 * animator. Both draw and startAnim do nothing until init has run.
 */
package com.lorretec.android.ui.widget;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * About twenty small white flakes falling through the bounds and wrapping back to the top. Flake
 * positions are kept as fractions of the bounds; call init before drawing.
 */
public class SnowDrawable extends Drawable {

    private static final int FLAKE_COUNT = 20;
    private static final int FLAKE_COLOR = 0xFFFFFFFF;
    private static final float INTRINSIC_SIZE_DP = 120f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Stays 1 until init, so the intrinsic size before init is 120 px.
     */
    private float density = 1f;
    /**
     * flakeX, flakeY, flakeRadius and flakeSpeed are parallel arrays indexed by flake, each
     * FLAKE_COUNT long; x and y are fractions of the bounds, and the radius is in pixels.
     */
    private float[] flakeX;
    private float[] flakeY;
    private float[] flakeRadius;
    /** Fall speed in bounds heights per second. */
    private float[] flakeSpeed;
    private TimeAnimator animator;

    public void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        // setColor also sets the alpha to full, so a setAlpha made before init is overwritten
        // here.
        paint.setColor(FLAKE_COLOR);
        flakeX = new float[FLAKE_COUNT];
        flakeY = new float[FLAKE_COUNT];
        flakeRadius = new float[FLAKE_COUNT];
        flakeSpeed = new float[FLAKE_COUNT];
        for (int i = 0; i < FLAKE_COUNT; i++) {
            flakeX[i] = random.nextFloat();
            flakeY[i] = random.nextFloat();
            // nextFloat lies in [0, 1), so the radius lies in [1, 3) dp; for example, density 2
            // and a draw of 0.5 give (1 + 1) * 2 = 4 px.
            flakeRadius[i] = (1f + 2f * random.nextFloat()) * density;
            // 0.2 to 0.5 heights per second, so a flake crosses the bounds in 2 to 5 seconds.
            flakeSpeed[i] = 0.2f + 0.3f * random.nextFloat();
        }
    }

    /**
     * Starts an endless animator that moves the flakes by the elapsed frame time.
     */
    public void startAnim() {
        // A second call while running would stack another animator; without init the listener
        // would read null arrays.
        if (animator != null || flakeY == null) {
            return;
        }
        animator = new TimeAnimator();
        animator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                for (int i = 0; i < FLAKE_COUNT; i++) {
                    // deltaTime is in milliseconds; speed 0.4 over a 16 ms frame adds 0.0064.
                    flakeY[i] += flakeSpeed[i] * deltaTime / 1000f;
                    if (flakeY[i] > 1f) {
                        // Subtracting 1 instead of resetting to 0 keeps the overshoot, so 1.003
                        // becomes 0.003. The new x stops the flake from falling in the same column
                        // again.
                        flakeY[i] -= 1f;
                        flakeX[i] = random.nextFloat();
                    }
                }
                invalidateSelf();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets a later startAnim build a fresh animator past its guard.
            animator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (flakeX == null) {
            return;
        }
        Rect bounds = getBounds();
        for (int i = 0; i < FLAKE_COUNT; i++) {
            // Only the centre is kept inside the bounds, so flakes near an edge are partly
            // clipped.
            float x = bounds.left + flakeX[i] * bounds.width();
            float y = bounds.top + flakeY[i] * bounds.height();
            canvas.drawCircle(x, y, flakeRadius[i], paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // One shared paint, so the alpha applies to every flake.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // For example, density 2.75 gives (int) 330.0 = 330 px.
        return (int) (INTRINSIC_SIZE_DP * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (INTRINSIC_SIZE_DP * density);
    }
}
