/*
 * Binds and clears the Fahrenheit Preference of a SettingsActivity, leaving the shared binding
 * work to the base class.
 */
package com.lorretec.android.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity_ViewBinding;
import com.lorretec.android.ui.widget.Preference;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> extends BaseActivity_ViewBinding<T> {
  public SettingsActivity_ViewBinding(T target, View source) {
    super(target, source.getContext());

    // Butter Knife's findRequiredViewAsType throws if the id is missing or if the view is not a
    // Preference.
    target.mFahrenheitPref = Utils.findRequiredViewAsType(source, R.id.pref_fahrenheit, "field 'mFahrenheitPref'", Preference.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mFahrenheitPref = null;
  }
}
