/*
 * Keeps a process-wide application context for static access and starts event tracking when the
 * application is created. MultiDex is installed first, in attachBaseContext. The Cockroach
 * exception handler is installed only when reportCrashes is false; it prints each throwable it
 * receives and sends it to Firebase Crash.
 */
package com.lorretec.android.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.lorretec.android.utils.EventTracker;
import com.google.firebase.crash.FirebaseCrash;
import com.wanjian.cockroach.Cockroach;

public class App extends Application {

    /**
     * Set in onCreate, so getAppContext returns null if it is called before the Application is
     * created.
     */
    private static Context appContext;

    private static boolean reportCrashes = true;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // This runs in attachBaseContext so it happens before classes from secondary dex files
            // load. Any failure is swallowed.
            MultiDex.install(this);
        } catch (Exception ignore) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        EventTracker.init(getApplicationContext());
        // 拦截一些bug
        if (!reportCrashes) {
            Cockroach.install(new Cockroach.ExceptionHandler() {
                @Override
                public void handlerException(Thread thread, final Throwable throwable) {
                    // Posting to the main looper means the reporting runs on the main thread,
                    // whichever thread threw.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                throwable.printStackTrace();
                                FirebaseCrash.report(throwable);
                            } catch (Throwable ignore) {
                            }
                        }
                    });
                }
            });
        }
    }
}
