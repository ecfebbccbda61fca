/*
 * Dialog that shows one ProcessInfo: its icon, its package name, a memory figure and a message
 * chosen by level. The constructor stores the info and the context. onCreate inflates the layout
 * before calling bindViews, so the views exist when bindViews looks them up.
 */
package com.lorretec.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.android.R;
import com.lorretec.android.process.ProcessInfo;
import com.lorretec.android.ui.RippleView;

/**
 * @desc CPU控温监控对话框
 */
public class CpuGuardDialog extends Dialog {

    private ProcessInfo info;
    private Context context;
    private TextView contentView;
    private TextView summaryView;
    private TextView titleView;
    private RippleView closeView;

    private void bindViews() {

        // With no info, the layout is shown unfilled and the close view gets no listener.
        if (info == null) return;
        ((ImageView) findViewById(R.id.cpu_icon))
                .setImageDrawable(info.icon);
        titleView = (TextView) findViewById(R.id.cpu_app_title);
        titleView.setText(info.packageName);
        closeView = (RippleView) findViewById(R.id.ic_close);
        // The dialog is dismissed from the ripple's completion callback.
        closeView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                dismiss();
            }
        });
        contentView = (TextView) findViewById(R.id.cpu_content_summary);
        summaryView = (TextView) findViewById(R.id.cpu_app_summary);
        // The memory value is the format argument of the summary string resource.
        summaryView.setText(context.getString(R.string.cpu_guard_dialog_title_summary1, info.memory));
        // Levels 2 to 5 each pick their own message. Any other value, such as 0, 1 or 6, falls
        // through to summary1.
        switch (info.level) {

            case 2:
                contentView.setText(R.string.cpu_guard_dialog_summary2);
                break;

            case 3:
                contentView.setText(R.string.cpu_guard_dialog_summary3);
                break;

            case 4:
                contentView.setText(R.string.cpu_guard_dialog_summary4);
                break;

            case 5:
                contentView.setText(R.string.cpu_guard_dialog_summary5);
                break;
            default:
                contentView.setText(R.string.cpu_guard_dialog_summary1);
                break;
        }
    }

    public CpuGuardDialog (Context context, ProcessInfo info) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about);
        bindViews();
    }
}
