/*
 * Runs in the background, estimating device temperature and passing it to bound listeners, fed by
 * a battery broadcast receiver. onCreate records the instance, starts the daemon, schedules a job
 * or alarm, registers BatteryReceiver and creates the sensor. A client then binds, gets the
 * service through ControlBinder, adds a TemperatureListener and calls startMonitoring to launch
 * the worker loop. The loop blends the sensor reading with the battery temperature last stored by
 * the receiver, applies a ramp up or down, and pushes the rounded value and the CPU rate to
 * listeners. Screen-off and charging broadcasts save a battery snapshot to preferences and open
 * SmartLockerActivity, and onDestroy sets STOP to end the loop.
 */
package com.lorretec.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorretec.android.R;
import com.lorretec.android.daemon.DaemonService;
import com.lorretec.android.daemon.JobService;
import com.lorretec.android.locker.SmartLockerActivity;
import com.lorretec.android.sysfs.TemperatureSensor;
import com.lorretec.android.ui.CleanActivity;
import com.lorretec.android.utils.EventTracker;
import com.lorretec.android.utils.PrefHelper;
import com.lorretec.android.utils.SystemUtils;
import com.google.firebase.crash.FirebaseCrash;
import com.keepalive.alarm.ServiceAlarm;

import java.util.ArrayList;
import java.util.Random;

public class ControlService extends Service {

    /**
     * Log tag for the worker loop's debug output.
     */
    private static String TAG = "ControlService";

    /**
     * Static, so at most one worker thread exists per process; onDestroy stops it and resets it, so
     * a later service instance starts a loop of its own.
     */
    private static Thread workerThread;

    /**
     * Returned from every onBind so clients can reach this instance through getService.
     */
    private ControlBinder binder = new ControlBinder();

    private BatteryReceiver batteryReceiver;

    /**
     * The worker loop uses this as its run condition and also switches it between INCREASE and
     * DECREASE; onDestroy sets STOP to end the loop.
     */
    private State state = State.START;

    /**
     * Application context set in onCreate, used by the notification path and by saveBatteryStatus
     * when it has to create the sensor.
     */
    private Context context;

    /**
     * CPU rate read on each loop pass and handed to listeners with the temperature.
     */
    private float cpuRate;

    /**
     * 估算的温度
     */
    private float estimatedTemperature;

    /**
     * 温度提醒的最小间隔
     */
    private long interval = 60 * 60 * 1000;

    /**
     * 温度上升或下降的阶段
     */
    private int countdown = 0;
    /**
     * Picks the ramp direction once the 30-second cooling window has passed.
     */
    private Random random = new Random();

    /**
     * Set in onCreate and cleared in onDestroy; start uses it to skip startService while a service
     * instance exists in this process.
     */
    private static ControlService instance;
    /**
     * 记录上次温度通知时间
     */
    private static long lastReminderTime = 0;

    /**
     * True while the last battery broadcast reported charging or full.
     */
    private boolean charging;

    /**
     * Copy of the auto-start preference, read again on each battery broadcast.
     */
    private boolean autoStart;

    /**
     * Last estimate delivered to listeners; it is assigned only inside the listener loop, so it
     * keeps its old value while none are registered, and it is sent as the "temperature" extra of
     * the notification intent.
     */
    public float temperature;
    /**
     * Battery temperature in whole degrees, written by the receiver; it stays 0 until the first
     * battery broadcast arrives.
     */
    private int batteryTemperature;
    /**
     * Created in onCreate, or lazily by saveBatteryStatus if it is still null.
     */
    private TemperatureSensor sensor;
    /**
     * Created in onCreate, so addListener and removeListener depend on onCreate having run.
     */
    private ArrayList<TemperatureListener> listeners;

    /**
     * Checks the static instance rather than asking the system, so the guard covers only this
     * process.
     */
    public static void start(Context context) {
        if (instance == null) {
            Intent intent = new Intent(context, ControlService.class);
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that start treats the service as running from here on.
        instance = this;

        // Keep-alive scheduling: API 21 and above use JobService; older releases use ServiceAlarm
        // for this class, with the argument 2 * 60.
        DaemonService.start(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobService.scheduleJob(this);
        } else {
            ServiceAlarm.schedule(this, ControlService.class, 2 * 60);
        }

        context = getApplicationContext();

        // 监测电池变化
        registerBatteryReceiver();

        // 传感器初始化
        if (sensor == null) {
            sensor = new TemperatureSensor(this);
        }


        // Starting the reminder clock here means the first temperature notification can come only
        // after one full interval of an hour.
        lastReminderTime = System.currentTimeMillis();

        listeners = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        // STOP ends the worker loop at its next condition check; clearing workerThread and
        // instance lets a later instance start its own loop and lets start launch the service
        // again.
        state = State.STOP;
        workerThread = null;
        instance = null;
        super.onDestroy();
    }


    //region --------------->>>>>>>>>>>> 方法 <<<<<<<<<<<<---------------
    private PendingIntent createCleanPendingIntent(Context context) {
        // Carries the last delivered temperature and notification=true as extras to CleanActivity.
        Intent intent = new Intent(context, CleanActivity.class);
        intent.putExtra("temperature", temperature);
        intent.putExtra("notification",true);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so the
        // extras always come from this call.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void startTemperatureThread() {
        // Allows one loop per process: while the static thread is set, further startMonitoring
        // calls do nothing.
        if (workerThread == null) {
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (state != State.STOP) {
                        // Each pass recomputes the blend from fresh readings, so the ramp offset
                        // applied below does not build up across passes.
                        try {
                            //取传感器温度
                            double systemTemperature = sensor.getTemperature();

                            // 估计温度（传感器温度和电池温度的加权平均）
                            estimatedTemperature = (float) (systemTemperature * 0.3 + batteryTemperature * 0.7);

                            // When the countdown reaches zero, a new phase of 10 passes begins
                            // with a freshly chosen direction.
                            if (countdown <= 0) {
                                // 降温开始后 30 秒内温度下降，否则随机上升或下降
                                long launchCoolTimestamp = PrefHelper.getLong("cool_start", 0);
                                // Subtracts the seconds elapsed since "cool_start" from 30, so the
                                // result is positive only in the first 30 seconds after that time
                                // (12 s later gives 18); every phase chosen in that window is
                                // DECREASE.
                                float assumeTemperature = 30 - (System.currentTimeMillis() - launchCoolTimestamp) / 1000;
                                if (assumeTemperature > 0) {
                                    state = State.DECREASE;
                                } else {
                                    if (random.nextBoolean()) {
                                        state = State.DECREASE;
                                    } else {
                                        state = State.INCREASE;
                                    }
                                }
                                countdown = 10;
                            }

                            if (state == State.DECREASE) {
                                // The offset grows by 0.3 per pass: countdown 10 gives 0, 9 gives
                                // 0.3, and 1 gives 2.7. For example, sensor 40 and battery 30
                                // blend to 33.0, and on the fourth DECREASE pass (countdown 7) the
                                // estimate becomes 33 - 0.9 = 32.1.
                                estimatedTemperature = (float) (estimatedTemperature - (10 - countdown) * 0.3);
                            } else {
                                estimatedTemperature = (float) (estimatedTemperature + (10 - countdown) * 0.3);
                            }
                            countdown--;

                            Log.d(TAG, "run:mTxTemperature " + estimatedTemperature);


                            cpuRate = SystemUtils.getProcessCpuRate();

                            Log.d(TAG, "run: mProcessCpuRate" + cpuRate);

                            // Rounds to one decimal: 32.14 times 10 is 321.4, which rounds to 321
                            // and divides back to 32.1.
                            estimatedTemperature = Math.round(estimatedTemperature * 10) / 10f;

                            // Listeners are called on the worker thread, not the main thread, so a
                            // UI listener has to post its own updates.
                            for (int i = 0; i < listeners.size(); i++) {
                                temperature = estimatedTemperature;
                                listeners.get(i).onTemperatureUpdate(estimatedTemperature, cpuRate);
                            }

                            // 判断是否需要给出温度提示
                            if (System.currentTimeMillis() - lastReminderTime > interval) {
                                // The timer resets whenever the interval passes, even when no
                                // notification is sent, so a hot reading soon after a cool check
                                // waits another full hour.
                                lastReminderTime = System.currentTimeMillis();

                                // Notifies only above 38 degrees, and only while
                                // "temperature_remind" is on; that preference defaults to true.
                                if (estimatedTemperature > 38 && PrefHelper.getBoolean("temperature_remind", true)) {
                                    showTemperatureNotification();

                                    EventTracker.logEvent("notification", "notification_send");
                                }
                            }
                        } catch (Exception e) {
                            // An exception is printed and the loop continues with the next pass.
                            e.printStackTrace();
                        }
                    }
                }
            });

            try {
                workerThread.start();
            } catch (Exception e) {
                // If start throws, the failure goes to Firebase crash reporting and workerThread
                // stays set, so later startMonitoring calls do not create another thread.
                FirebaseCrash.log("onAnimationEnd bug 208 line");
            }
        }
    }

    private void showTemperatureNotification() {
        PendingIntent contentIntent = createCleanPendingIntent(context);

        // The custom layout front_lp_notification is used as the notification's content view.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.front_lp_notification);

        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ds_ic_notify_scene_cpucool)
                .setContentTitle(Html.fromHtml(context.getString(R.string.cpu_guard_notifi_title)))
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setContent(remoteViews)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag and id 3 make each reminder replace the previous one instead of stacking.
        notificationManager.notify("FrontLPNotification", 3, notification);
    }

    /**
     * Because battery-changed is a sticky broadcast, the receiver gets the current battery state
     * right after registration. Any exception is swallowed, and batteryReceiver is assigned before
     * the register call.
     */
    public void registerBatteryReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

            batteryReceiver = new BatteryReceiver();

            registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    /**
     * Adds to the list the worker loop walks; a listener added twice is called twice per pass.
     */
    public void addListener(TemperatureListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TemperatureListener listener) {
        listeners.remove(listener);
    }

    /**
     * Values computed before a listener is added are not replayed to it.
     */
    public void startMonitoring() {
        startTemperatureThread();
    }

    /**
     * 记录电池状态
     */
    public void saveBatteryStatus() {
        // Each call starts a separate thread for the sensor and CPU reads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sensor == null) {
                    sensor = new TemperatureSensor(context);
                }

                double sensorTemperature = sensor.getTemperature();
                // Uses the loop's 0.3/0.7 blend and one-decimal rounding, without any ramp offset.
                float assumeTemperature = Math.round((float) (sensorTemperature * 0.3 + batteryTemperature * 0.7) * 10) / 10f;

                // The CPU rate times 100 and the temperature are stored truncated to int, so a
                // temperature of 32.9 is saved as 32.
                PrefHelper.putInt("BATTERY_CUP_PERCENT_KEY", (int) (SystemUtils.getProcessCpuRate() * 100));
                PrefHelper.putInt("BATTERY_TEMPERATURE_KEY", (int) assumeTemperature);
            }
        }).start();
    }
    //endregion

    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    saveBatteryStatus();
                    // Every screen-off saves a snapshot and opens the locker screen.
                    SmartLockerActivity.start(ControlService.this);
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    Bundle bundle = intent.getExtras();
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, and integer division
                    // drops the remainder, so 315 becomes 31.
                    batteryTemperature = (int) bundle.get(BatteryManager.EXTRA_TEMPERATURE) / 10;
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    // 是否在充电的标志
                    charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
                    // The preference works as a latch: the first charging broadcast while it is
                    // true clears it and opens the locker once, and a non-charging broadcast sets
                    // it back. The locker therefore opens once per plug-in, not on every battery
                    // update while charging.
                    autoStart = PrefHelper.getBoolean("BATTERY_CHARGING_AUTO_START_KEY",true);
                    if(autoStart && charging){
                        PrefHelper.putBoolean("BATTERY_CHARGING_AUTO_START_KEY",false);
                        saveBatteryStatus();
                        SmartLockerActivity.start(ControlService.this);
                    }
                    if(!charging){
                        PrefHelper.putBoolean("BATTERY_CHARGING_AUTO_START_KEY",true);
                    }

                    break;
            }
        }
    }


    /**
     * STOP ends the loop, START is only the initial value, and INCREASE and DECREASE set the sign
     * of the ramp offset.
     */
    enum State {
        // 停止，开始，温度上升，温度下降
        STOP, START, INCREASE, DECREASE
    }

    /**
     * 温度更新时回调
     */
    public interface TemperatureListener {
        /**
         * temperature is the estimate rounded to one decimal; cpuRate is the value read on the same
         * pass.
         */
        void onTemperatureUpdate(float temperature, float cpuRate);
    }

    /**
     * Handed out by onBind; clients call getService to add listeners and start monitoring.
     */
    public class ControlBinder extends Binder {
        public ControlService getService() {
            return ControlService.this;
        }
    }
}
