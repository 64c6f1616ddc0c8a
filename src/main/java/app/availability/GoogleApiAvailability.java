/*
 * Decides how an availability problem reaches the user, on top of the checks inherited from
 * AvailabilityBase. On the dialog path, createErrorDialog builds an AlertDialog and
 * showDialogFragment wraps it in a fragment. On the notification path, a resolution PendingIntent
 * goes through postErrorNotification, which for code 18 instead schedules an AvailabilityHandler
 * to recheck later. One shared INSTANCE is used, and the channel id field is read under the static
 * lock.
 */
package app.availability;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.connection.ActivityHost;
import connection.PackageAddedReceiver;
import app.connection.UiTask;

import app.ads.env.InstantAppDetector;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;

import internal.DialogRedirect;
import internal.ErrorMessages;
import internal.Preconditions;

import notification.Notifications;

import platform.BaseClientManager;

import res.Drawables;
import res.Strings;

import util.DeviceProperties;
import util.PlatformVersion;

public class GoogleApiAvailability extends AvailabilityBase {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = AvailabilityBase.VERSION_CODE;
    public static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();
    public static final Object lock = new Object();
    /**
     * Channel id read in postErrorNotification. While it is null, every post on Oreo and later
     * uses, and if needed creates or renames, the default channel.
     */
    public String notificationChannelId;

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public final String getErrorString(int i) {
        return super.getErrorString(i);
    }

    /**
     * Builds an indeterminate large spinner with the code-18 message and shows it at once in a
     * fragment tagged GooglePlayServicesUpdatingDialog. The dialog is returned so the caller can
     * dismiss it.
     */
    public final Dialog createProgressDialog(Activity activity, DialogInterface.OnCancelListener onCancelListener) {
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(progressBar);
        builder.setMessage(ErrorMessages.getErrorMessage(activity, 18));
        builder.setPositiveButton("", null);
        AlertDialog create = builder.create();
        showDialogFragment(activity, create, "GooglePlayServicesUpdatingDialog", onCancelListener);
        return create;
    }

    public void showErrorNotification(Context context, int i) {
        // Builds the resolution with request code 0 and tag n, then posts it with no notification
        // tag.
        postErrorNotification(context, i, null, getErrorResolutionPendingIntent(context, i, 0, "n"));
    }

    public final Dialog createErrorDialog(final Context context, int i, final DialogRedirect redirect, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog.Builder builder = null;
        // Code 0 yields no dialog. That null is what makes showErrorDialogFragment and
        // showErrorDialogForApi return false.
        if (i == 0) {
            return null;
        }
        TypedValue typedValue = new TypedValue();
        // The builder gets theme argument 5 only when the theme's alert dialog style resource is
        // named Theme.Dialog.Alert; otherwise the default constructor is used.
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
        if ("Theme.Dialog.Alert".equals(context.getResources().getResourceEntryName(typedValue.resourceId))) {
            builder = new AlertDialog.Builder(context, 5);
        }
        if (builder == null) {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage(ErrorMessages.getErrorMessage(context, i));
        if (onCancelListener != null) {
            builder.setOnCancelListener(onCancelListener);
        }
        String buttonText = ErrorMessages.getErrorButtonText(context, i);
        // The button and the title are added only when ErrorMessages supplies text for this code.
        // Pressing the button runs the redirect.
        if (buttonText != null) {
            builder.setPositiveButton(buttonText, redirect);
        }
        String title = ErrorMessages.getErrorTitle(context, i);
        if (title != null) {
            builder.setTitle(title);
        }
        // The new exception is only logged, to record the caller's stack trace; it is never
        // thrown.
        Log.w("GoogleApiAvailability", String.format("Creating dialog for Google Play services availability issue. ConnectionResult=%s", Integer.valueOf(i)), new IllegalArgumentException());
        return builder.create();
    }

    public Dialog getErrorDialog(final Activity activity, int i, int i2, DialogInterface.OnCancelListener onCancelListener) {
        // The resolution intent gets tag d and is passed, with i2, to a redirect bound to the
        // activity.
        return createErrorDialog(activity, i, DialogRedirect.forActivity(activity, getErrorResolutionIntent(activity, i, "d"), i2), onCancelListener);
    }

    public boolean showErrorDialogFragment(Activity activity, int i, int i2, DialogInterface.OnCancelListener onCancelListener) {
        Dialog errorDialog = getErrorDialog(activity, i, i2, onCancelListener);
        if (errorDialog == null) {
            return false;
        }
        showDialogFragment(activity, errorDialog, "GooglePlayServicesErrorDialog", onCancelListener);
        return true;
    }

    public PendingIntent getResultPendingIntent(Context context, ConnectionResult connectionResult) {
        // When l() is true, the result's own resolution is reused; otherwise one is built from its
        // error code with request code 0.
        return connectionResult.l() ? connectionResult.getResolution() : getErrorResolutionPendingIntent(context, connectionResult.getErrorCode(), 0);
    }

    @Override
    public int getErrorCodeFor(Context context, int i) {
        return super.getErrorCodeFor(context, i);
    }

    @Override
    public Intent getErrorResolutionIntent(Context context, int i, String str) {
        return super.getErrorResolutionIntent(context, i, str);
    }

    @Override
    public PendingIntent getErrorResolutionPendingIntent(Context context, int i, int i2) {
        return super.getErrorResolutionPendingIntent(context, i, i2);
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return super.isGooglePlayServicesAvailable(context);
    }

    @Override
    public final boolean isUserResolvable(int i) {
        return super.isUserResolvable(i);
    }

    @TargetApi(20)
    public final void postErrorNotification(Context context, int i, String str, PendingIntent pendingIntent) {
        int notificationId;
        Log.w("GoogleApiAvailability", String.format("GMS core API Availability. ConnectionResult=%s, tag=%s", Integer.valueOf(i), null), new IllegalArgumentException());
        // Code 18 is not notified now. An AvailabilityHandler rechecks after 120 seconds and
        // notifies only if the error is then user-resolvable.
        if (i == 18) {
            scheduleErrorCheck(context);
            return;
        }
        // Without a PendingIntent nothing is posted; code 6 also logs which overload to call.
        if (pendingIntent == null) {
            if (i == 6) {
                Log.w("GoogleApiAvailability", "Missing resolution for ConnectionResult.RESOLUTION_REQUIRED. Call GoogleApiAvailability#showErrorNotification(Context, ConnectionResult) instead.");
                return;
            }
            return;
        }
        String title = ErrorMessages.getNotificationTitle(context, i);
        String message = ErrorMessages.getNotificationMessage(context, i);
        Resources resources = context.getResources();
        NotificationManager notificationManager = (NotificationManager) Preconditions.checkNotNull(context.getSystemService("notification"));
        Notifications.Builder builder = new Notifications.Builder(context).setLocalOnly(true).setAutoCancel(true).setContentTitle(title);
        Notifications.TextStyle style = new Notifications.TextStyle();
        style.text(message);
        builder.setStyle(style);
        // Wearables get the app icon and priority 2, with the intent as an action button when
        // isWearableWithoutPlayStore holds and as the tap target otherwise. Other devices get the
        // warning icon, a ticker, the current time and the message as content text.
        if (DeviceProperties.isWearable(context)) {
            Preconditions.checkState(PlatformVersion.isAtLeastKitKatWatch());
            builder.setSmallIcon(context.getApplicationInfo().icon).setPriority(2);
            if (DeviceProperties.isWearableWithoutPlayStore(context)) {
                builder.addAction(Drawables.actionIcon, resources.getString(Strings.actionLabel), pendingIntent);
            } else {
                builder.setContentIntent(pendingIntent);
            }
        } else {
            builder.setSmallIcon(android.R.drawable.stat_sys_warning).setTicker(resources.getString(Strings.tickerText)).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setContentText(message);
        }
        // A stored channel id wins. When it is null, the default channel is created if absent, or
        // re-registered when its name differs from getChannelName, since createNotificationChannel
        // updates an existing channel's name.
        if (PlatformVersion.isAtLeastOreo()) {
            Preconditions.checkState(PlatformVersion.isAtLeastOreo());
            synchronized (lock) {
                str = this.notificationChannelId;
            }
            if (str == null) {
                str = "com.google.android.gms.availability";
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("com.google.android.gms.availability");
                String channelName = ErrorMessages.getChannelName(context);
                if (notificationChannel == null) {
                    notificationManager.createNotificationChannel(new NotificationChannel("com.google.android.gms.availability", channelName, 4));
                } else if (!channelName.contentEquals(notificationChannel.getName())) {
                    notificationChannel.setName(channelName);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            builder.setChannelId(str);
        }
        Notification notification = builder.build();
        // Codes 1, 2 and 3 share one notification id and reset
        // ServiceBroker.errorNotificationFlag; every other code shares a second id. A new post
        // therefore replaces any earlier notification in the same group.
        if (i == 1 || i == 2 || i == 3) {
            notificationId = 10436;
            ServiceBroker.errorNotificationFlag.set(false);
        } else {
            notificationId = 39789;
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The receiver is registered before the updating check, so an install that completes just
     * after the check still reaches it. If the package is updating, the live receiver is returned.
     * Otherwise uiTask runs at once, the receiver is unregistered and null is returned, so null
     * means the task has already run.
     */
    public final PackageAddedReceiver registerPackageListener(Context context, UiTask uiTask) {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        PackageAddedReceiver receiver = new PackageAddedReceiver(uiTask);
        context.registerReceiver(receiver, intentFilter);
        receiver.attach(context);
        if (isPackageUpdating(context, "com.google.android.gms")) {
            return receiver;
        }
        uiTask.run();
        receiver.unregister();
        return null;
    }

    public final void scheduleErrorCheck(Context context) {
        // The handler acts only on message 1, delivered after 120000 ms, which is two minutes.
        Handler handler = new AvailabilityHandler(this, context);
        handler.sendEmptyMessageDelayed(1, 120000L);
    }

    public final void showDialogFragment(Activity activity, Dialog dialog, String str, DialogInterface.OnCancelListener onCancelListener) {
        // The support library may be missing at runtime; fall back to the platform fragment then.
        boolean supportActivity;
        try {
            supportActivity = activity instanceof FragmentActivity;
        } catch (NoClassDefFoundError unused) {
            supportActivity = false;
        }
        // Support activities get a SupportErrorDialogFragment added through s0 on their support
        // fragment manager; others get the platform ErrorDialogFragment.
        if (supportActivity) {
            SupportErrorDialogFragment.newInstance(dialog, onCancelListener).s0(((FragmentActivity) activity).getSupportFragmentManager(), str);
            return;
        }
        ErrorDialogFragment.newInstance(dialog, onCancelListener).show(activity.getFragmentManager(), str);
    }

    public final boolean showErrorResolutionIfAvailable(Context context, ConnectionResult connectionResult, int i) {
        // Instant apps get no notification, and the method returns false.
        if (InstantAppDetector.isInstantApp(context)) {
            return false;
        }
        PendingIntent resultPendingIntent = getResultPendingIntent(context, connectionResult);
        if (resultPendingIntent != null) {
            // The resolution is wrapped by GoogleApiActivity.O with request code i, then in an
            // activity PendingIntent with request code 0 and bit 134217728 added to BASE_FLAGS.
            // true is returned even for code 18, which only schedules a recheck.
            postErrorNotification(context, connectionResult.getErrorCode(), null, BaseClientManager.getActivity(context, 0, GoogleApiActivity.O(context, resultPendingIntent, i, true), BaseClientManager.BASE_FLAGS | 134217728));
            return true;
        }
        return false;
    }

    public final boolean showErrorDialogForApi(Activity activity, ActivityHost activityHost, int i, int i2, DialogInterface.OnCancelListener onCancelListener) {
        // Works like showErrorDialogFragment, but the redirect is bound to the ActivityHost with a
        // fixed request code of 2.
        Dialog dialogCreateErrorDialog = createErrorDialog(activity, i, DialogRedirect.forHost(activityHost, getErrorResolutionIntent(activity, i, "d"), 2), onCancelListener);
        if (dialogCreateErrorDialog == null) {
            return false;
        }
        showDialogFragment(activity, dialogCreateErrorDialog, "GooglePlayServicesErrorDialog", onCancelListener);
        return true;
    }
}
