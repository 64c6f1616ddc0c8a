/*
 * Schedules and cancels the deferred upload of measurement data. scheduleUpload first cancels
 * anything pending, may arm an in-process delayed task for short delays, then registers either a
 * JobScheduler job on API 24+ or an inexact repeating alarm that broadcasts the upload intent.
 * unscheduleUpload and onInitialize cancel through the same intent and job ID, which are rebuilt
 * identically each time so cancellation matches what was scheduled. The alarm helper and the job
 * ID are created lazily and cached.
 */
package app.measurement;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import app.analytics.JobScheduling;
import app.analytics.PendingIntentFlags;

public final class UploadScheduler extends InitializableBase {
    public Integer jobId;
    public AlarmHelper alarmHelper;
    public final AlarmManager alarmManager;

    public UploadScheduler(AppMeasurementManager appMeasurementManager) {
        super(appMeasurementManager);
        this.alarmManager = (AlarmManager) ((AppComponent) this).app.getContext().getSystemService("alarm");
    }

    /**
     * Lazily creates one DelayedUploadTask bound to the manager's host and reuses it for
     * scheduling and cancelling.
     */
    public final AlarmHelper getAlarmHelper() {
        if (alarmHelper == null) {
            alarmHelper = new DelayedUploadTask(this, ((ContextWrapperBase) this).context.getHost());
        }
        return alarmHelper;
    }

    public final int getJobId() {
        if (jobId == null) {
            // Hashes "measurement" plus the package name; for example, package "com.example" gives
            // "measurementcom.example".hashCode(). The ID is stable per package, so cancelJob
            // targets the job that was scheduled.
            jobId = Integer.valueOf("measurement".concat(String.valueOf(((AppComponent) this).app.getContext().getPackageName())).hashCode());
        }
        return jobId.intValue();
    }

    public final PendingIntent getUploadIntent() {
        Context context = ((AppComponent) this).app.getContext();
        // Request code 0 plus a fixed class and action make every call produce a matching
        // PendingIntent, so AlarmManager.cancel finds the alarm set earlier.
        return PendingIntent.getBroadcast(context, 0, new Intent().setClassName(context, "com.google.android.gms.measurement.AppMeasurementReceiver").setAction("com.google.android.gms.measurement.UPLOAD"), PendingIntentFlags.DEFAULT);
    }

    public final void scheduleUpload(long delayMillis) {
        // Requires initialization and a ready app; a missing receiver or service is only logged as
        // an error, and scheduling continues.
        checkInitialized();
        ((AppComponent) this).app.checkReady();
        Context context = ((AppComponent) this).app.getContext();
        if (!EventUtils.isReceiverEnabled(context)) {
            ((AppComponent) this).app.getLogger().error().log("Receiver not registered/enabled");
        }
        if (!EventUtils.isServiceEnabled(context, false)) {
            ((AppComponent) this).app.getLogger().error().log("Service not registered/enabled");
        }
        // Clearing the alarm, helper and job first ensures that only the new schedule remains.
        unscheduleUpload();
        ((AppComponent) this).app.getLogger().verbose().log("Scheduling upload, millis", delayMillis);
        // The trigger time is on the elapsed-realtime clock, which matches alarm type 2
        // (ELAPSED_REALTIME_WAKEUP) used below.
        long triggerAtMillis = ((AppComponent) this).app.getClock().elapsedRealtime() + delayMillis;
        ((AppComponent) this).app.getConfig();
        // Short delays are also armed on the in-process alarm helper
        if (delayMillis < Math.max(0L, ((Long) MeasurementConstants.DELAYED_UPLOAD_WINDOW.get(null)).longValue()) && !getAlarmHelper().isScheduled()) {
            // A negative window is clamped to 0, so no delay qualifies, and an already scheduled
            // helper is left alone; with a window of 5000, a delay of 3000 arms the helper but
            // 6000 doesn't.
            getAlarmHelper().schedule(delayMillis);
        }
        ((AppComponent) this).app.checkReady();
        if (Build.VERSION.SDK_INT >= 24) {
            Context context2 = ((AppComponent) this).app.getContext();
            ComponentName componentName = new ComponentName(context2, "com.google.android.gms.measurement.AppMeasurementJobService");
            int jobId = getJobId();
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("action", "com.google.android.gms.measurement.UPLOAD");
            // The job may run no earlier than the delay and is forced by twice the delay; for
            // example, 60000 ms gives a window of 60 to 120 seconds, and returning here means no
            // alarm is set on these versions.
            JobScheduling.schedule(context2, new JobInfo.Builder(jobId, componentName).setMinimumLatency(delayMillis).setOverrideDeadline(delayMillis + delayMillis).setExtras(persistableBundle).build(), "com.google.android.gms", "UploadAlarm");
            return;
        }
        AlarmManager alarmManager = this.alarmManager;
        if (alarmManager != null) {
            ((AppComponent) this).app.getConfig();
            // The repeat interval is at least MIN_UPLOAD_INTERVAL; for example, a 1000 ms delay
            // with a 3600000 ms minimum repeats hourly.
            alarmManager.setInexactRepeating(2, triggerAtMillis, Math.max(((Long) MeasurementConstants.MIN_UPLOAD_INTERVAL.get(null)).longValue(), delayMillis), getUploadIntent());
        }
    }

    @Override // app.measurement.InitializableBase
    public final boolean onInitialize() {
        AlarmManager alarmManager = this.alarmManager;
        if (alarmManager != null) {
            alarmManager.cancel(getUploadIntent());
        }
        if (Build.VERSION.SDK_INT < 24) {
            return false;
        }
        cancelJob();
        return false;
    }

    /**
     * Cancels through all three mechanisms, whichever one was actually used to schedule.
     */
    public final void unscheduleUpload() {
        checkInitialized();
        ((AppComponent) this).app.getLogger().verbose().log("Unscheduling upload");
        AlarmManager alarmManager = this.alarmManager;
        if (alarmManager != null) {
            alarmManager.cancel(getUploadIntent());
        }
        getAlarmHelper().cancel();
        if (Build.VERSION.SDK_INT >= 24) {
            cancelJob();
        }
    }

    @TargetApi(24)
    public final void cancelJob() {
        // If the JobScheduler service is unavailable, nothing is cancelled.
        JobScheduler jobScheduler = (JobScheduler) ((AppComponent) this).app.getContext().getSystemService("jobscheduler");
        if (jobScheduler == null) {
            return;
        }
        jobScheduler.cancel(getJobId());
    }
}
