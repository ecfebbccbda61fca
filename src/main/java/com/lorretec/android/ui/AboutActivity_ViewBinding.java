/*
 * Binds and releases AboutActivity's version TextView. The constructor runs the base binding, then
 * looks up versions_tv as a required TextView and stores it in mVersionsTv; unbind releases the
 * base binding and then clears that field.
 */
package com.lorretec.android.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity_ViewBinding;

public class AboutActivity_ViewBinding<T extends AboutActivity> extends BaseActivity_ViewBinding<T> {
  public AboutActivity_ViewBinding(T target, View view) {
    super(target, view.getContext());

    target.mVersionsTv = Utils.findRequiredViewAsType(view, R.id.versions_tv, "field 'mVersionsTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mVersionsTv = null;
  }
}
