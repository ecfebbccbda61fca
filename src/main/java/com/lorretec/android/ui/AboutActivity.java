/*
 * Shows the about screen. getLayoutId names the layout, and initViews logs a visit event, fills
 * the version TextView with "v" plus the app's version name with whitespace removed, and makes the
 * title's left button close the screen. The static helpers read any package's version name from
 * PackageManager.
 */
package com.lorretec.android.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.BindView;

import com.lorretec.android.R;
import com.lorretec.android.base.BaseActivity;
import com.lorretec.android.utils.EventTracker;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.versions_tv)
    TextView mVersionsTv;

    @Override
    public int getLayoutId() {
        return R.layout.setting_about;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Returns null when the package is not found. GET_UNINSTALLED_PACKAGES also matches packages
     * that were removed but kept their data.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = null;

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
            versionName = removeWhitespace(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Removes every whitespace character, not only those at the ends: "1.2 beta" becomes
     * "1.2beta".
     */
    public static String removeWhitespace(String version) {
        return version.replaceAll("\\s", "").trim();
    }

    @Override
    public void initViews() {
        EventTracker.logAction("about_screen_visit");
        mVersionsTv.setText("v"+getAppVersion(AboutActivity.this));
        MainTitle mainTitle = (MainTitle) findViewById(R.id.main_title);
        mainTitle.setLeftButtonOnclickListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finish();
            }
        });

    }


}
