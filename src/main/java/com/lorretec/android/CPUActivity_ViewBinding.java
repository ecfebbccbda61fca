/*
 * Performs the view binding that ButterKnife.bind(this) applies to CPUActivity. The constructor
 * looks up each required view by id, casts it to the field's type and stores it on the target. It
 * also installs debounced listeners that forward both buttons to target.onClick, and resolves the
 * three colors with the source context's theme. unbind undoes this by nulling the view fields and
 * detaching the listeners, and a second call throws.
 */
package com.lorretec.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorretec.android.ui.CPUPathView;
import com.lorretec.android.ui.MainTitle;
import com.lorretec.android.ui.SettingMenuView;
import com.lorretec.android.ui.widget.MagicProgressBar;

public class CPUActivity_ViewBinding<T extends CPUActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null target marks the bindings as already released.
   */
  protected T target;

  /**
   * Held apart from the target's fields so unbind can still detach the listener after mClearBtn
   * has been nulled.
   */
  private View viewDetectOverheating;

  private View viewSettingWarn;

  public CPUActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mSettingMenu = Utils.findRequiredViewAsType(source, R.id.setting_menu, "field 'mSettingMenu'", SettingMenuView.class);
    target.mMainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mMainTitle'", MainTitle.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.cpu_temperature, "field 'mTemperature'", TextView.class);
    target.mTemperatureText = Utils.findRequiredViewAsType(source, R.id.temperature_text, "field 'mTemperatureText'", TextView.class);
    target.mCpuRate = Utils.findRequiredViewAsType(source, R.id.text_cpu_rate, "field 'mCpuRate'", TextView.class);
    target.mMemoryRate = Utils.findRequiredViewAsType(source, R.id.text_memory_rate, "field 'mMemoryRate'", TextView.class);
    target.mProbarCpu = Utils.findRequiredViewAsType(source, R.id.probar_cpu, "field 'mProbarCpu'", MagicProgressBar.class);
    target.mProbarMemory = Utils.findRequiredViewAsType(source, R.id.probar_memory, "field 'mProbarMemory'", MagicProgressBar.class);
    target.mCPUPathView = Utils.findRequiredViewAsType(source, R.id.beizer, "field 'mCPUPathView'", CPUPathView.class);
    // One lookup serves as both the mClearBtn field and the click source; the description names
    // both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_detect_overheating, "field 'mClearBtn' and method 'onClick'");
    target.mClearBtn = Utils.castView(view, R.id.btn_detect_overheating, "field 'mClearBtn'", Button.class);
    viewDetectOverheating = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSettingLockScreen = Utils.findRequiredViewAsType(source, R.id.setting_lock_screen, "field 'mSettingLockScreen'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_warn, "method 'onClick'");
    viewSettingWarn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Colors are resolved with the theme of the view's context; unbind leaves these int fields as
    // they are.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.warning_red = Utils.getColor(res, theme, R.color.main_page_warning_red);
    target.white = Utils.getColor(res, theme, R.color.white);
    target.blue = Utils.getColor(res, theme, R.color.main_page_detect_overheating_btn_text_color_blue);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSettingMenu = null;
    target.mMainTitle = null;
    target.mTemperature = null;
    target.mTemperatureText = null;
    target.mCpuRate = null;
    target.mMemoryRate = null;
    target.mProbarCpu = null;
    target.mProbarMemory = null;
    target.mCPUPathView = null;
    target.mClearBtn = null;
    target.mSettingLockScreen = null;

    viewDetectOverheating.setOnClickListener(null);
    viewDetectOverheating = null;
    viewSettingWarn.setOnClickListener(null);
    viewSettingWarn = null;

    this.target = null;
  }
}
