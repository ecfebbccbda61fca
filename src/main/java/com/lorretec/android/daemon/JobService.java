/*
 * Schedules a persisted periodic job that starts ControlService both when it fires and when it is
 * stopped. The static scheduled flag limits scheduleJob to one run per process. The same flag is
 * the value both callbacks return to JobScheduler.
 */
package com.lorretec.android.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.lorretec.android.service.ControlService;

/**
 * Persistent JobService for Android L+ devices
 * - Check every 60 seconds
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobService extends android.app.job.JobService {
    private static boolean scheduled = true;

    public static void scheduleJob(Context context) {
        if (scheduled) {
            try {
                // The flag is cleared before the job is built, so a failure below is logged but
                // not retried in this process.
                scheduled = false;
                // A fixed id means a later schedule call replaces this job instead of adding a
                // second one.
                int jobId = 1;
                JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId, new ComponentName(context, JobService.class));
                jobBuilder.setPeriodic(60 * 1000);
                jobBuilder.setPersisted(true);
                JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                js.schedule(jobBuilder.build());
            } catch (Exception e) {
                Log.e(JobService.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ControlService.start(this);
        return scheduled;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        ControlService.start(this);
        return scheduled;
    }
}
