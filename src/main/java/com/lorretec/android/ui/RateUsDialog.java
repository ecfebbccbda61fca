/*
 * Builds a two-button rating dialog in the ShareDialog style. Both buttons dismiss it, and the
 * rate button first tries to open the store page for the running app's own package.
 */
package com.lorretec.android.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorretec.android.R;

/**
 * Asks for a rating. "Rate" opens the app's store page, "Later" just closes the dialog.
 */
public class RateUsDialog extends Dialog {

    public RateUsDialog(Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us);
        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme uses the running app's package name, so the link follows
                // whatever package the app is installed under.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName()));
                // NEW_TASK lets the dialog's context start the activity even when that context is
                // not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store app on this device.
                }
                // Dismissed whether or not the store opened.
                dismiss();
            }
        });
        findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
