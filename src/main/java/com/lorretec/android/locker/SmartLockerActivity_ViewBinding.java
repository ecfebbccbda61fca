/*
 * ButterKnife binder for SmartLockerActivity. The constructor looks up every bound view under the
 * given root and fills the activity's fields. It wires the three gauge views to cpu, battery and
 * temp through debounced click listeners, and loads the slide hint string. unbind reverses this:
 * it nulls the fields, detaches those listeners and drops the target. unbind may run only once.
 */
package com.lorretec.android.locker;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorretec.android.R;
import com.facebook.ads.MediaView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.romainpiel.shimmer.ShimmerTextView;

public class SmartLockerActivity_ViewBinding<T extends SmartLockerActivity> implements Unbinder {
  /**
   * Cleared in unbind. A null value afterwards marks the binding as released.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listeners from the same views.
   */
  private View cpuView;
  private View tempView;
  private View batteryView;

  public SmartLockerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type. The quoted text names the field in that error.
    target.mLockerTimeTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_time, "field 'mLockerTimeTv'", TextView.class);
    target.mLockerDateTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_date, "field 'mLockerDateTv'", TextView.class);
    target.mChargeStateTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_charge_tv, "field 'mChargeStateTv'", TextView.class);
    target.mChargeStateLl = Utils.findRequiredViewAsType(source, R.id.simple_locker_charge_ll, "field 'mChargeStateLl'", LinearLayout.class);
    // Each gauge view is looked up once as a plain View. The same object then serves as the typed
    // field, the click source and the reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.simple_locker_cup_pb, "field 'mCpuPb' and method 'cpu'");
    target.mCpuPb = Utils.castView(view, R.id.simple_locker_cup_pb, "field 'mCpuPb'", CircularProgressBar.class);
    cpuView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not call cpu twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cpu();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_locker_battery_pb, "field 'mBatteryPb' and method 'battery'");
    target.mBatteryPb = Utils.castView(view, R.id.simple_locker_battery_pb, "field 'mBatteryPb'", CircularProgressBar.class);
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.battery();
      }
    });
    view = Utils.findRequiredView(source, R.id.simple_locker_temp_pb, "field 'mTempPb' and method 'temp'");
    target.mTempPb = Utils.castView(view, R.id.simple_locker_temp_pb, "field 'mTempPb'", CircularProgressBar.class);
    tempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.temp();
      }
    });
    target.mCpuPbTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_cup_pb_tv, "field 'mCpuPbTv'", TextView.class);
    target.mBatteryPbTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_cup_battery_pb_tv, "field 'mBatteryPbTv'", TextView.class);
    target.mTempPbTv = Utils.findRequiredViewAsType(source, R.id.simple_locker_temp_pb_tv, "field 'mTempPbTv'", TextView.class);
    target.mUnLockTv = Utils.findRequiredViewAsType(source, R.id.unlock_tips_text, "field 'mUnLockTv'", ShimmerTextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.smart_locker_ad_view, "field 'mAdView'", NativeExpressAdView.class);
    target.mAdCv = Utils.findRequiredViewAsType(source, R.id.admob_main_layout, "field 'mAdCv'", CardView.class);
    target.mAdMainLl = Utils.findRequiredViewAsType(source, R.id.ad_main_layout, "field 'mAdMainLl'", LinearLayout.class);
    target.nativeAdIcon = Utils.findRequiredViewAsType(source, R.id.native_ad_icon, "field 'nativeAdIcon'", ImageView.class);
    target.nativeAdTitle = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'nativeAdTitle'", TextView.class);
    target.nativeAdMedia = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'nativeAdMedia'", MediaView.class);
    target.nativeAdBody = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'nativeAdBody'", TextView.class);
    target.nativeAdCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'nativeAdCallToAction'", Button.class);
    target.adChoicesContainer = Utils.findRequiredViewAsType(source, R.id.ad_choices_container, "field 'adChoicesContainer'", LinearLayout.class);

    // The hint string is read from the resources of the root view's context; it is not bound to a
    // view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSlideStr = res.getString(R.string.charging_screen_slide_to_enter);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.mLockerTimeTv = null;
    target.mLockerDateTv = null;
    target.mChargeStateTv = null;
    target.mChargeStateLl = null;
    target.mCpuPb = null;
    target.mBatteryPb = null;
    target.mTempPb = null;
    target.mCpuPbTv = null;
    target.mBatteryPbTv = null;
    target.mTempPbTv = null;
    target.mUnLockTv = null;
    target.mAdView = null;
    target.mAdCv = null;
    target.mAdMainLl = null;
    target.nativeAdIcon = null;
    target.nativeAdTitle = null;
    target.nativeAdMedia = null;
    target.nativeAdBody = null;
    target.nativeAdCallToAction = null;
    target.adChoicesContainer = null;

    // Listeners are removed before the view references are dropped, so a click after unbind cannot
    // reach the cleared target.
    cpuView.setOnClickListener(null);
    cpuView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
    tempView.setOnClickListener(null);
    tempView = null;

    // Cleared last, so the guard above treats the binding as released only after everything else
    // is undone.
    this.target = null;
  }
}
