/*
 * Plays the entrance of a result screen. applyState picks one of four content modes by an int,
 * then startAnim fades and slides the ad, mountain and result panels up from their offsets.
 * onFinishInflate looks up the child views, and resetViews parks them at the offsets read by
 * initDimens, so inflation must finish before any other call. The isAnimating flag makes startAnim
 * ignore calls while its set runs, and the long ring pulse of state 97 is cancelled on re-entry
 * and on detach. setSecond, showTemperature and rotateSnowIcon then change the text and the snow
 * icon after the entrance.
 */
package com.lorretec.android.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.ui.MainTitle;
import com.lorretec.android.ui.widget.SnowDrawable;
import com.lorretec.android.utils.PrefHelper;

import java.util.Random;

public class CoolResultLayout extends LinearLayout {

    private TextView restTimeText;

    private ImageView roundImage;

    private RelativeLayout rightLayout;

    private FrameLayout mountainLayout;

    private AnimatorSet animSet;

    /**
     * Start offsets in pixels for resetViews and startAnim; the -1 defaults are replaced by
     * initDimens in each constructor.
     */
    private int vectorHeight = -1;

    private int mountainHeight = -1;

    private ImageView snowImage;

    private TextView restDesText;

    private LinearLayout adLayout;

    private LinearLayout resultLayout;

    private TextView optimizeText;

    private LinearLayout restLayout;

    private MainTitle mainTitle;

    private Context context;

    /**
     * Cleared only by the set's end listener, so startAnim calls made during a run are dropped
     * rather than stacking animations.
     */
    private boolean isAnimating = false;

    private SnowDrawable snowDrawable;

    private int adLayoutHeight;

    private ObjectAnimator roundScaleAnim;

    private ObjectAnimator roundFadeAnim;

    public CoolResultLayout(Context context) {
        super(context);
        initDimens();
    }

    public CoolResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimens();
    }

    /**
     * Modes: 0 shows the animated snow and the rest text, 97 the pulsing round image with the
     * optimize text, 99 the static snow with the cool-down text, and 98 only swaps the rest layout
     * for the optimize text; other values change nothing.
     */
    private void applyState(int state) {
        switch (state) {
            case 0:
                rightLayout.setVisibility(View.GONE);
                snowDrawable = new SnowDrawable();
                snowDrawable.init(getContext());
                snowDrawable.startAnim();
                snowImage.setImageDrawable(snowDrawable);
                int paddingLeft = (int) getResources().getDimension(R.dimen.left_edge);
                snowImage.setPadding(paddingLeft, 0, 0, 0);
                optimizeText.setVisibility(View.GONE);
                restLayout.setVisibility(View.VISIBLE);
                restDesText.setText(R.string.cooler_temp_down_title);
                break;
            case 97:
                // Cancels a pair left from an earlier entry to this mode before new animators
                // target the same image.
                cancelRoundAnims();

                rightLayout.setVisibility(View.VISIBLE);
                snowImage.setVisibility(View.GONE);
                restLayout.setVisibility(View.GONE);

                optimizeText.setVisibility(View.VISIBLE);
                // Two animators drive roundImage together: this one grows it from 0.6 to 0.8 while
                // fading in every 1800 ms, and the next grows it from 0.8 to 1.0 while fading out
                // every 1500 ms.
                PropertyValuesHolder px = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 0.8f);
                PropertyValuesHolder py = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 0.8f);
                PropertyValuesHolder cw = PropertyValuesHolder.ofFloat("rotation", 30.0f, 60.0f);
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);
                ObjectAnimator loadSatellite = ObjectAnimator.ofPropertyValuesHolder(roundImage, px, py, cw, alpha);
                loadSatellite.setDuration(1800);
                loadSatellite.setInterpolator(new LinearInterpolator());
                loadSatellite.setRepeatMode(ValueAnimator.RESTART);
                // 10000 repeats plus the first run make 10001 cycles of 1800 ms, about five hours.
                loadSatellite.setRepeatCount(10000);
                loadSatellite.start();
                roundScaleAnim = loadSatellite;
                PropertyValuesHolder px2 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
                PropertyValuesHolder py2 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
                PropertyValuesHolder cw2 = PropertyValuesHolder.ofFloat("rotation", 30.0f, 60.0f);
                ObjectAnimator pg = ObjectAnimator.ofPropertyValuesHolder(roundImage, px2, py2, cw2,
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
                pg.setInterpolator(new DecelerateInterpolator(0.8f));
                pg.setDuration(1500);
                pg.setRepeatCount(10000);
                pg.start();
                roundFadeAnim = pg;
                optimizeText.setText(R.string.no_process_optimized_result_msg);
                break;
            case 99:
                rightLayout.setVisibility(View.GONE);
                snowImage.setImageDrawable(getResources().getDrawable(R.drawable.cpu_cool_down_snow));
                restLayout.setVisibility(View.GONE);
                optimizeText.setVisibility(View.VISIBLE);
                optimizeText.setText(R.string.cool_down_text);
                break;
            case 98:
                restLayout.setVisibility(View.GONE);
                optimizeText.setVisibility(View.VISIBLE);
                optimizeText.setText(R.string.cooler_temp_down_title);
                break;
        }
    }

    /**
     * Stops the two repeating animators of state 97, which otherwise run for hours.
     */
    private void cancelRoundAnims() {
        if (roundScaleAnim != null) {
            roundScaleAnim.cancel();
            roundFadeAnim.cancel();
        }
    }

    /**
     * Runs in both constructors, before onFinishInflate, so resetViews already sees the real
     * offsets there.
     */
    public void initDimens() {
        Resources resources = getResources();
        vectorHeight = resources.getDimensionPixelSize(R.dimen.img_vector_height);
        mountainHeight = resources.getDimensionPixelSize(R.dimen.left_mountain_height);
        adLayoutHeight = resources.getDimensionPixelSize(R.dimen.ad_layout_height);
    }

    /**
     * Order matters: applyState sets the content, resetViews moves each panel to its start offset,
     * and the set is then built from those same offsets.
     */
    public void startAnim(int state) {
        if (!isAnimating) {
            applyState(state);
            isAnimating = true;
            resetViews();
            Log.d("CoolResultLayout", "startAnim: " + adLayoutHeight);

            // Phase one, 300 ms: the ad fades in and rises from adLayoutHeight to 40 percent of
            // it, e.g. from 200 px to 80 px.
            ObjectAnimator toTop = ObjectAnimator.ofPropertyValuesHolder(adLayout,
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f),
                    PropertyValuesHolder.ofFloat("translationY", adLayoutHeight, adLayoutHeight * 0.4f));

            toTop.setDuration(300);
            toTop.setInterpolator(new AccelerateInterpolator(2f));

            // Starts at the ad's remaining offset plus the mountain's height, e.g. 80 + 60 = 140
            // px, and rises to 0.
            ObjectAnimator mountainToTop = ObjectAnimator.ofFloat(mountainLayout,
                    "translationY", adLayoutHeight * 0.4f + mountainHeight, 0f);
            mountainToTop.setDuration(300);
            mountainToTop.setInterpolator(new AccelerateInterpolator());

            ObjectAnimator adToTop = ObjectAnimator.ofFloat(adLayout,
                    "translationY", adLayoutHeight * 0.4f, 0f);
            adToTop.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mountainLayout.setVisibility(View.VISIBLE);
                }
            });
            adToTop.setDuration(200);
            adToTop.setInterpolator(new LinearInterpolator());
            //top
            ObjectAnimator toDownAlpha = ObjectAnimator.ofPropertyValuesHolder(resultLayout,
                    PropertyValuesHolder.ofFloat("translationY", vectorHeight, 0),
                    PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f));
            toDownAlpha.setDuration(300);
            toDownAlpha.setInterpolator(new AccelerateInterpolator());

            animSet = new AnimatorSet();
            animSet.play(toTop).before(adToTop);
            animSet.play(adToTop).with(mountainToTop).with(toDownAlpha);
            // onAnimationEnd also fires after a cancel, so the flag is cleared either way.
            animSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }
            });
            animSet.start();
        }
    }


    /**
     * Hides the panels by alpha and pushes each one down by its height; the mountain only gets its
     * offset reset.
     */
    public void resetViews() {
        resultLayout.setVisibility(View.VISIBLE);
        adLayout.setVisibility(View.VISIBLE);
        resultLayout.setAlpha(0.0f);
        resultLayout.setTranslationY(vectorHeight);
        mountainLayout.setTranslationY(mountainHeight);
        adLayout.setAlpha(0);
        adLayout.setTranslationY(adLayoutHeight);
    }

    /**
     * restTimeText is shared with showTemperature, and the later call decides the text.
     */
    public void setSecond(String sec) {
        restTimeText.setText(sec);
    }

    public void showTemperature() {
        // nextInt(20) gives 0 to 19, so degree runs from 2.0 to 3.9; e.g. 7 gives 2.7. The
        // rounding step keeps one decimal, e.g. 27 / 10 = 2.7.
        float degree = 2 + new Random().nextInt(20) / 10.f;
        degree = Math.round(degree * 10) / 10.f;
        // Defaults to true; the number is the same for both units, and only the suffix changes.
        boolean isC = PrefHelper.getBoolean("temperature_unit", true);

        if (isC) {
            restTimeText.setText(degree + "˚C");
        } else {
            restTimeText.setText(degree + "˚F");
        }


        restDesText.setText(R.string.cooler_temp_has_down);
    }

    /**
     * Stops the state 0 snow drawable, drops the padding that state 0 added, and flips the static
     * icon half a turn about its vertical axis.
     */
    public void rotateSnowIcon() {
        if (snowDrawable != null) {
            snowDrawable.stopAnim();
        }
        snowImage.setPadding(0, 0, 0, 0);
        snowImage.setImageDrawable(getResources().getDrawable(R.drawable.cpu_cool_down_snow));

        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("rotationY", 0f, 180f);
        ObjectAnimator iconAnim = ObjectAnimator.ofPropertyValuesHolder(snowImage, x);
        iconAnim.start();
        iconAnim.setDuration(1000);
        iconAnim.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the long state 97 pulse so it does not keep animating a view that has left the
        // window.
        cancelRoundAnims();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // View fields stay null until this runs, so the other methods need a layout inflated from
        // XML with these ids.
        resultLayout = (LinearLayout) findViewById(R.id.layout_cool_result);
        mountainLayout = (FrameLayout) findViewById(R.id.mountain_layout);
        restTimeText = (TextView) findViewById(R.id.tv_rest_time);
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        optimizeText = (TextView) findViewById(R.id.optimize_text);
        restLayout = (LinearLayout) findViewById(R.id.anim_cool_rest_layout);
        snowImage = (ImageView) findViewById(R.id.lv_down_snow);
        restDesText = (TextView) findViewById(R.id.tv_rest_des);
        mainTitle = (MainTitle) findViewById(R.id.main_title);
        rightLayout = (RelativeLayout) findViewById(R.id.right_rl);
        roundImage = (ImageView) findViewById(R.id.round_iv);
        resetViews();
    }

}
