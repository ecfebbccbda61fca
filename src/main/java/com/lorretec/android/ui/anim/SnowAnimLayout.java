/*
 * Plays a short snow-and-rings effect: a snow icon spins and grows in, two rings expand and fade,
 * then the snow, the big ring and the caption fade out. onFinishInflate finds the views, hides the
 * rings and the snow at zero scale, and builds the default set. startAnim runs the current set
 * with one listener, and stopAnim cancels it and hides the layout. The animating flag is set by
 * each build and cleared only by stopAnim, so after inflation getSnowAnimSet returns null until
 * stopAnim has run.
 */
package com.lorretec.android.ui.anim;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.android.R;

public class SnowAnimLayout extends LinearLayout {

    private ImageView snowImage;

    private ImageView smallRingImage;

    private ImageView bigRingImage;

    private AnimatorSet animSet;

    /**
     * True once a set has been built; both builders skip their work while it is set.
     */
    private boolean animating;

    private TextView coolDownText;

    public SnowAnimLayout(Context context) {
        super(context);
    }

    public SnowAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The snow and the rings start invisible at zero scale so the set can grow them in; the
     * caption starts opaque because the set only fades it out.
     */
    private void resetViews() {
        smallRingImage.setAlpha(0f);
        smallRingImage.setScaleX(0f);
        smallRingImage.setScaleY(0f);
        bigRingImage.setAlpha(0f);
        bigRingImage.setScaleX(0f);
        bigRingImage.setScaleY(0f);
        snowImage.setAlpha(0f);
        snowImage.setScaleX(0f);
        snowImage.setScaleY(0f);
        coolDownText.setAlpha(1f);

    }

    /**
     * Runs once per inflation here, since animating stays true until stopAnim. Timeline: ra takes
     * 600 ms, then raScale, the big ring and the small ring's first phase run together for 300 ms,
     * then pg takes 200 ms, then the three fades take 300 ms, 1400 ms in all.
     */
    private void buildAnimSet() {
        if (!animating) {
            animSet = null;
            animating = true;
            PropertyValuesHolder cw1 = PropertyValuesHolder.ofFloat("rotation", 0f, 60f);
            PropertyValuesHolder px1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.7f);
            PropertyValuesHolder py1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 0.7f);
            PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.5f);
            // First step of the snow: it grows from nothing to 0.7 while turning 60 degrees and
            // reaching half alpha; raScale continues from exactly these values to full size, 120
            // degrees and full alpha.
            ObjectAnimator ra = ObjectAnimator.ofPropertyValuesHolder(snowImage, cw1, px1, py1, alpha1);
            ra.setDuration(600);
            ra.setInterpolator(new AccelerateInterpolator());

            //snow
            PropertyValuesHolder px2 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
            PropertyValuesHolder py2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
            PropertyValuesHolder cw2 = PropertyValuesHolder.ofFloat("rotation", 60f, 120f);
            ObjectAnimator raScale = ObjectAnimator.ofPropertyValuesHolder(snowImage, px2, py2, cw2,
                    PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
            raScale.setDuration(300);
            raScale.setInterpolator(new LinearInterpolator());

            //大圈
            PropertyValuesHolder pxbig = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 0.8f);
            PropertyValuesHolder pybig = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 0.8f);
            PropertyValuesHolder cwbig = PropertyValuesHolder.ofFloat("rotation", 30f, 60f);
            ObjectAnimator pgBigRing = ObjectAnimator.ofPropertyValuesHolder(bigRingImage, pxbig, pybig, cwbig,
                    PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f));
            pgBigRing.setDuration(300);
            pgBigRing.setInterpolator(new LinearInterpolator());

            //小圈
            PropertyValuesHolder px = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 0.8f);
            PropertyValuesHolder py = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 0.8f);
            PropertyValuesHolder cw3 = PropertyValuesHolder.ofFloat("rotation", 30f, 60f);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);
            ObjectAnimator loadSatellite = ObjectAnimator.ofPropertyValuesHolder(smallRingImage, px, py, cw3, alpha);
            loadSatellite.setDuration(300);
            loadSatellite.setInterpolator(new LinearInterpolator());

            // Second phase of the small ring: it grows on to full size while fading out. It is
            // chained after pgBigRing, which has the same 300 ms as loadSatellite, so it follows
            // the first phase directly.
            PropertyValuesHolder px2s = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
            PropertyValuesHolder py2s = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
            PropertyValuesHolder cw2s = PropertyValuesHolder.ofFloat("rotation", 30f, 60f);
            ObjectAnimator pg = ObjectAnimator.ofPropertyValuesHolder(smallRingImage, px2s, py2s, cw2s,
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f));

            pg.setInterpolator(new DecelerateInterpolator(0.8f));

            pg.setDuration(200);
            // bgpg sets no duration and so uses the ObjectAnimator default of 300 ms.
            ObjectAnimator bgpg = ObjectAnimator.ofFloat(bigRingImage, "alpha", 1f, 0f);
            ObjectAnimator snowpg = ObjectAnimator.ofFloat(snowImage, "alpha", 1f, 0f);
            ObjectAnimator coolDownPg = ObjectAnimator.ofFloat(coolDownText, "alpha", 1f, 0f);
            bgpg.setInterpolator(new DecelerateInterpolator());

            loadSatellite.setDuration(300);
            snowpg.setInterpolator(new DecelerateInterpolator());
            snowpg.setDuration(300);
            coolDownPg.setInterpolator(new DecelerateInterpolator());
            coolDownPg.setDuration(300);

            animSet = new AnimatorSet();
            animSet.play(ra).before(raScale);
            animSet.play(raScale).with(pgBigRing).with(loadSatellite);
            // pg waits for pgBigRing, and the three fades wait for pg, giving four strict phases.
            animSet.play(pgBigRing).before(pg);
            animSet.play(bgpg).with(snowpg).with(coolDownPg).after(pg);
        }
    }

    /**
     * Pairs with stopAnim, which switches the layer back to none.
     */
    public void enableHardwareLayer() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Does nothing when animSet is null. The given listener replaces those of earlier calls.
     */
    public void startAnim(AnimatorListenerAdapter animatorListenerAdapter) {
        if (animSet != null) {
            // The same set object is started on every call, so without this each earlier listener
            // would fire again.
            animSet.removeAllListeners();
            animSet.addListener(animatorListenerAdapter);
            animSet.start();
        }
    }

    /**
     * Cancels the set and resets the flag, the layer and the visibility.
     */
    public void stopAnim() {
        // animSet is non-null after onFinishInflate, and getSnowAnimSet swaps in its own set, so
        // this cancels whichever set was built last.
        animSet.cancel();
        setLayerType(View.LAYER_TYPE_NONE, null);
        // Clearing the flag is what lets getSnowAnimSet build again.
        animating = false;
        setVisibility(View.GONE);
    }


    /**
     * Builds a slower copy of the same sequence and also stores it in animSet, so startAnim and
     * stopAnim then act on it; returns null while animating is true. Timeline: 800 ms, then 500
     * ms, then pg for 300 ms, then the fades for 400 ms, 2000 ms in all.
     */
    public AnimatorSet getSnowAnimSet() {
        if (animating) {
            return null;
        }

        animSet = null;
        animating = true;
        PropertyValuesHolder cw1 = PropertyValuesHolder.ofFloat("rotation", 0f, 60f);
        PropertyValuesHolder px1 = PropertyValuesHolder.ofFloat("scaleX", 0f, 0.7f);
        PropertyValuesHolder py1 = PropertyValuesHolder.ofFloat("scaleY", 0f, 0.7f);
        PropertyValuesHolder alpha1 = PropertyValuesHolder.ofFloat("alpha", 0f, 0.5f);
        ObjectAnimator ra = ObjectAnimator.ofPropertyValuesHolder(snowImage, cw1, px1, py1, alpha1);
        ra.setDuration(800);
        ra.setInterpolator(new AccelerateInterpolator());

        //snow
        PropertyValuesHolder px2 = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1.0f);
        PropertyValuesHolder py2 = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1.0f);
        PropertyValuesHolder cw2 = PropertyValuesHolder.ofFloat("rotation", 60f, 120f);
        ObjectAnimator raScale = ObjectAnimator.ofPropertyValuesHolder(snowImage, px2, py2, cw2,
                PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f));
        raScale.setDuration(500);
        raScale.setInterpolator(new LinearInterpolator());

        //大圈
        PropertyValuesHolder pxbig = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 0.8f);
        PropertyValuesHolder pybig = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 0.8f);
        PropertyValuesHolder cwbig = PropertyValuesHolder.ofFloat("rotation", 30f, 60f);
        ObjectAnimator pgBigRing = ObjectAnimator.ofPropertyValuesHolder(bigRingImage, pxbig, pybig, cwbig,
                PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f));
        pgBigRing.setDuration(500);
        pgBigRing.setInterpolator(new LinearInterpolator());

        //小圈
        PropertyValuesHolder px = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 0.8f);
        PropertyValuesHolder py = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 0.8f);
        PropertyValuesHolder cw3 = PropertyValuesHolder.ofFloat("rotation", 30f, 60f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);
        ObjectAnimator loadSatellite = ObjectAnimator.ofPropertyValuesHolder(smallRingImage, px, py, cw3, alpha);
        loadSatellite.setDuration(500);
        loadSatellite.setInterpolator(new LinearInterpolator());


        PropertyValuesHolder px2s = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder py2s = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        PropertyValuesHolder cw2s = PropertyValuesHolder.ofFloat("rotation", 30f, 60f);
        ObjectAnimator pg = ObjectAnimator.ofPropertyValuesHolder(smallRingImage, px2s, py2s, cw2s,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));

        pg.setInterpolator(new DecelerateInterpolator(0.8f));

        pg.setDuration(300);
        ObjectAnimator bgpg = ObjectAnimator.ofFloat(bigRingImage, "alpha", 1f, 0f);
        ObjectAnimator snowpg = ObjectAnimator.ofFloat(snowImage, "alpha", 1f, 0f);
        ObjectAnimator coolDownPg = ObjectAnimator.ofFloat(coolDownText, "alpha", 1f, 0f);
        bgpg.setInterpolator(new DecelerateInterpolator());
        // This second value is the one used, so the small ring's first phase ends at 400 ms and it
        // holds full opacity for 100 ms before pg, which waits for the 500 ms big ring.
        loadSatellite.setDuration(400);
        snowpg.setInterpolator(new DecelerateInterpolator());
        snowpg.setDuration(400);
        coolDownPg.setInterpolator(new DecelerateInterpolator());
        coolDownPg.setDuration(400);

        animSet = new AnimatorSet();
        animSet.play(ra).before(raScale);
        animSet.play(raScale).with(pgBigRing).with(loadSatellite);
        animSet.play(pgBigRing).before(pg);
        animSet.play(bgpg).with(snowpg).with(coolDownPg).after(pg);
        return animSet;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are null until here, so startAnim, stopAnim and getSnowAnimSet need the
        // layout inflated from XML with these ids.
        snowImage = (ImageView) findViewById(R.id.img_snow);
        smallRingImage = (ImageView) findViewById(R.id.img_small_ring);
        bigRingImage = (ImageView) findViewById(R.id.img_big_ring);
        coolDownText = (TextView) findViewById(R.id.tv_cool_down);
        // Hides the views before the set is built, so nothing shows until startAnim runs.
        resetViews();
        buildAnimSet();
    }

}
