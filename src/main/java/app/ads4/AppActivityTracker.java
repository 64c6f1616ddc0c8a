/*
 * Follows the application's activity lifecycle to pass pause, resume and destroy events on to
 * listeners and to tell foreground listeners when the app comes back. A pause sets inBackground
 * and posts a BackgroundTask on the main handler after the configured delay. A resume cancels that
 * task and calls each foreground listener with true, but only when pendingForeground was cleared
 * in the meantime. The listener lists and currentActivity are guarded by lock. init registers the
 * callbacks and reads the delay, and its body runs only on the first call.
 */
package app.ads4;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ads.loader.AdHelpers;
import app.ads2.AdServices;
import app.ads4.Diagnostics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The task posted by the latest pause, kept so that a later pause or resume can cancel it.
     */
    public Runnable pendingBackgroundTask;
    /**
     * Read from Flags.backgroundDelay in init; until init runs it holds the Java default of 0.
     */
    public long backgroundDelayMillis;
    public Activity currentActivity;
    public Context appContext;
    public final Object lock = new Object();
    /**
     * Starts true, so the first resume after init does not notify foreground listeners;
     * clearPendingForeground is the only shown code that sets it to false.
     */
    public boolean pendingForeground = true;
    public boolean inBackground = false;
    /**
     * BooleanCallback entries that are called with true when the app returns to the foreground;
     * they are changed and iterated only under lock.
     */
    public final List foregroundListeners = new ArrayList();
    /**
     * ActivityListener entries that are told of pauses and resumes and pruned on destroy; they are
     * iterated only under lock.
     */
    public final List activityListeners = new ArrayList();
    public boolean initialized = false;

    /**
     * Clearing pendingForeground makes the next onActivityResumed call each foreground listener
     * with true.
     */
    public static void clearPendingForeground(AppActivityTracker tracker, boolean v) {
        tracker.pendingForeground = false;
    }

    public static Object getLock(AppActivityTracker tracker) {
        return tracker.lock;
    }

    public static boolean isPendingForeground(AppActivityTracker tracker) {
        return tracker.pendingForeground;
    }

    public static boolean isInBackground(AppActivityTracker tracker) {
        return tracker.inBackground;
    }

    public static List getForegroundListeners(AppActivityTracker tracker) {
        return tracker.foregroundListeners;
    }

    public final Activity getCurrentActivity() {
        return currentActivity;
    }

    public final void trackActivity(Activity a) {
        synchronized (lock) {
            if (!a.getClass().getName().startsWith("")) {
                currentActivity = a;
            }
        }
    }

    public final Context getAppContext() {
        return appContext;
    }

    public final void removeForegroundListener(BooleanCallback listener) {
        synchronized (lock) {
            foregroundListeners.remove(listener);
        }
    }

    public final void addForegroundListener(BooleanCallback listener) {
        synchronized (lock) {
            foregroundListeners.add(listener);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Listeners are pruned only while a current activity is set; when currentActivity is null,
        // a destroy does nothing at all.
        synchronized (lock) {
            if (currentActivity != null) {
                // Only a destroyed activity equal to the current one is forgotten; other
                // activities leave currentActivity in place.
                if (currentActivity.equals(activity)) {
                    currentActivity = null;
                }
                Iterator iter = activityListeners.iterator();
                while (iter.hasNext()) {
                    ActivityListener listener = (ActivityListener) iter.next();
                    try {
                        // Removal goes through the iterator, so the list can shrink during the
                        // loop without a ConcurrentModificationException.
                        if (listener.shouldRemove()) {
                            iter.remove();
                        }
                    } catch (Exception e) {
                        // A failing listener is reported and logged, and the loop goes on with the
                        // remaining listeners.
                        AdServices.getRequestQueue().reportError(e, "AppActivityTracker.ActivityListener.onActivityDestroyed");
                        AdLogger2.logError("", e);
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        trackActivity(activity);
        synchronized (lock) {
            Iterator it = activityListeners.iterator();
            while (it.hasNext()) {
                ActivityListener listener = (ActivityListener) it.next();
                try {
                    listener.onPaused();
                } catch (Exception e) {
                    AdServices.getRequestQueue().reportError(e, "AppActivityTracker.ActivityListener.onActivityPaused");
                    AdLogger2.logError("", e);
                }
            }
        }
        inBackground = true;
        // At most one background task is pending: the previous task is cancelled before a new one
        // is posted, so repeated pauses restart the delay.
        if (pendingBackgroundTask != null) {
            Diagnostics.mainHandler.removeCallbacks(pendingBackgroundTask);
        }
        pendingBackgroundTask = new BackgroundTask(this);
        // With a delay of 30000 ms, for example, the task runs 30 s after the last pause unless a
        // resume cancels it first.
        Diagnostics.mainHandler.postDelayed(pendingBackgroundTask, backgroundDelayMillis);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        trackActivity(activity);
        inBackground = false;
        // def is true only if pendingForeground was cleared since the last resume;
        // pendingForeground is then set back to true for the next cycle.
        boolean def = !pendingForeground;
        pendingForeground = true;
        // Cancelling the task means a resume that comes within the delay leaves the app counted as
        // foreground.
        if (pendingBackgroundTask != null) {
            Diagnostics.mainHandler.removeCallbacks(pendingBackgroundTask);
        }
        synchronized (lock) {
            Iterator it = activityListeners.iterator();
            while (it.hasNext()) {
                ActivityListener listener = (ActivityListener) it.next();
                try {
                    listener.onResumed();
                } catch (Exception e) {
                    AdServices.getRequestQueue().reportError(e, "AppActivityTracker.ActivityListener.onActivityResumed");
                    AdLogger2.logError("", e);
                }
            }
            if (def) {
                Iterator it2 = foregroundListeners.iterator();
                while (it2.hasNext()) {
                    BooleanCallback listener2 = (BooleanCallback) it2.next();
                    try {
                        listener2.onResult(true);
                    } catch (Exception e2) {
                        // Foreground listener failures are only logged, while activity listener
                        // failures are also reported to the request queue.
                        AdLogger2.logError("", e2);
                    }
                }
            } else {
                AdLogger2.logDebug("App is still foreground.");
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        trackActivity(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public final void init(Application app, Context activityContext) {
        // Because of this guard, repeated calls change nothing, and the callbacks are registered
        // only once.
        if (!initialized) {
            app.registerActivityLifecycleCallbacks(this);
            if (activityContext instanceof Activity) {
                trackActivity((Activity) activityContext);
            }
            // The Application itself, not the activity passed in, is kept as appContext.
            appContext = app;
            // The flag is read only once here, so later flag changes do not alter the delay.
            backgroundDelayMillis = ((Long) AdHelpers.getAdEventHelper().getFlagValue(Flags.backgroundDelay)).longValue();
            initialized = true;
        }
    }
}
