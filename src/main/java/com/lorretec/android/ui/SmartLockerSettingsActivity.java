/*
 * A smart-locker settings screen that callers open through start with any Context. Butter Knife
 * fills its Preference field from the layout and its title string from resources, and the
 * title-bar left button closes the screen.
 */
package com.lorretec.android.ui;

import android.content.Context;
import android.content.Intent;

import butterknife.BindString;
import butterknife.BindView;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.ui.widget.Preference;

public class SmartLockerSettingsActivity extends BaseActivity {
  @BindView(R.id.pref_smart_locker)
  Preference mSmartLockerPre;

  @BindString(R.string.smart_locker_title)
  String mTitleStr;

  public static void start(Context context) {
    Intent intent = new Intent(context, SmartLockerSettingsActivity.class);
    context.startActivity(intent);
  }

  /**
   * This layout must contain main_title and pref_smart_locker, because initViews and the binding
   * look both of them up.
   */
  @Override
  public int getLayoutId() {
    return R.layout.lock_screen_setting_layout;
  }

  @Override
  public void initViews() {
    ((MainTitle) findViewById(R.id.main_title))
        .setLeftButtonOnclickListener(
            new RippleView.OnRippleCompleteListener() {
              @Override
              public void onComplete(RippleView rippleView) {
                finish();
              }
            });
  }
}
