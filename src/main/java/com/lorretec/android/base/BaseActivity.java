/*
 * Base screen that inflates the subclass layout, binds ButterKnife fields such as defColor, and
 * then calls initViews. Subclasses can therefore use their bound views inside initViews.
 */
package com.lorretec.android.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.lorretec.android.R;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {
    @BindColor(R.color.colorPrimaryDark)
    public int defColor;

    public void setStatusBarColor(int color) {
        StatusBarUtil.setColor(this, color);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 means a screen without a layout, such as CustomActivity.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding comes after setContentView, so the views in the layout exist when they are
        // looked up.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
