/*
 * Routes a launch from the home-screen shortcut and then finishes. If more than three minutes have
 * passed since the stored 'clear_time', it opens CleanActivity and forwards the 'shortcut' extra.
 * Otherwise it opens CoolResultActivity with animAction 99. Each step is wrapped so a failure is
 * reported to Firebase Crash and finish still runs.
 */
package com.lorretec.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.ui.CoolResultActivity;
import com.lorretec.android.utils.PrefHelper;
import com.google.firebase.crash.FirebaseCrash;

public class MiddleActivity extends Activity {

    private static final long ONE_MINUTE = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // read extra
            String shortcut = "shortcut";
            try {
                if (getIntent().getExtras() != null) {
                    shortcut = getIntent().getExtras().getString("shortcut", "shortcut");
                }
            } catch (Exception e) {
                //do noting
            }
            long cleanTime = PrefHelper.getLong("clear_time", 0L);

            // With the default or reset value of 0 the difference is huge, so cleaning is chosen;
            // a time stored 2 minutes ago gives 120000 ms, below 180000, so the result screen
            // opens.
            if (System.currentTimeMillis() - cleanTime > 3 * ONE_MINUTE) {  //clean
                try {
                    Intent intent = new Intent(this, CleanActivity.class);
                    intent.putExtra("shortcut", shortcut);
                    startActivity(intent);
                } catch (Exception e) {
                    FirebaseCrash.report(new Exception("MiddleActivity bug 46 line"));
                }
            } else {
                try {
                    Intent intent = new Intent(this, CoolResultActivity.class);
                    intent.putExtra("animAction", 99);
                    startActivity(intent);
                } catch (Exception e) {
                    FirebaseCrash.report(new Exception("MiddleActivity bug 59 line"));
                }
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception("MiddleActivity bug 66 line"));
        }
        // Runs whichever screen was opened or failed, so this activity never stays on the back
        // stack.
        finish();
    }
}
