package com.lorretec.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the control service after boot; start skips it if an instance already exists.
        ControlService.start(context);
    }
}
