/*
 * Wraps one Activity so that a lifecycle action can later deliver onActivityStopped for it to
 * whatever ActivityLifecycleCallbacks is passed to stopActivity.
 */
package app.ads4;

import android.app.Activity;
import android.app.Application;

public final class ActivityStopper implements LifecycleCallbackAction {
    public final Activity activity;

    public ActivityStopper(LifecycleTracker tracker, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void stopActivity(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        activityLifecycleCallbacks.onActivityStopped(this.activity);
    }
}
