package com.lorretec.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lorretec.android.R;
import com.lorretec.android.ui.widget.SlidingLayout;

/**
 * Activity基类
 * - 侧滑返回
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity implements SlidingLayout.SlidingListener {

    /**
     * Both are set in setContentView. onSlide relies on previewView already being non-null.
     */
    private SlidingLayout slidingLayout;
    private View previewView;

    @Override
    public void onSlide(View panel, float openRatio) {
        // close only once the panel is fully slid open
        if (openRatio >= 1) {
            // Passing 0, 0 suppresses the exit animation, because the slide has already moved the
            // screen away.
            previewView.setTranslationX(0);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Layout ID.
     *
     * @return Android layout resource ID.
     */
    public abstract int getLayoutId();

    /**
     * Init views after Content view was loaded.
     */
    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must come after setContentView, so that ButterKnife finds the views inside content_view.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // wraps the given layout inside the sliding container
        super.setContentView(R.layout.slide_layout);
        // Subclasses get the sliding wrapper just by calling setContentView, and onCreate goes
        // through this override.
        LayoutInflater inflater = LayoutInflater.from(this);
        previewView = findViewById(R.id.iv_preview);
        FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        contentView.addView(inflater.inflate(layoutResID, null));
        slidingLayout = (SlidingLayout) findViewById(R.id.slide_layout);
        slidingLayout.setSlideable(true);
        slidingLayout.setSlidingListener(this);

    }

}
