/*
 * ButterKnife binder for BaseActivity that fills defColor from the primary dark colour resource,
 * resolved against the context's theme.
 */
package com.lorretec.android.base;

import android.content.Context;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorretec.android.R;

public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
  protected T target;

  @Deprecated
  public BaseActivity_ViewBinding(T target, View source) {
    this(target, source.getContext());
  }

  public BaseActivity_ViewBinding(T target, Context context) {
    this.target = target;

    target.defColor = Utils.getColor(context.getResources(), context.getTheme(), R.color.colorPrimaryDark);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because a second call throws. defColor keeps its value after
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
