/*
 * A minimal service that can be started or bound. On creation it keeps the application context and
 * looks up the ActivityManager and PackageManager, ignoring any failure in that lookup.
 * onStartCommand only logs the incoming action and returns START_NOT_STICKY, so the system does
 * not recreate the service after killing it.
 */
package com.lorretec.android.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lorretec.android.process.ProcessInfo;

import java.util.List;

public class CoreService extends Service {


    private boolean scanning = false;
    private boolean killing = false;

    Context context;

    PackageManager packageManager = null;
    ActivityManager activityManager = null;

    List<ProcessInfo> apps = null;
    List<String[]> processInfos = null;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private CoreBinder binder = new CoreBinder();


    /**
     * Has no members, so binding gives a connection but no reference to the service.
     */
    public class CoreBinder extends Binder {

    }

    @Override
    public void onCreate() {
        context = getApplicationContext();

        try {
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            packageManager = getApplicationContext().getPackageManager();
        } catch (Exception e) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CoreService", "onStartCommand: action" + intent.getAction());

        return Service.START_NOT_STICKY;
    }



}
