/*
 * Captures an activity and its saved-state bundle so that dispatch can replay an activity-created
 * event, with those two values, to whatever lifecycle callback is passed in.
 */
package app.ads4;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityCallbackDispatcher implements CallbackAction {

    public final Activity activity;
    public final Bundle bundle;

    public ActivityCallbackDispatcher(ActivityCallbackHub hub, Activity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void dispatch(Application.ActivityLifecycleCallbacks callback) {
        callback.onActivityCreated(this.activity, this.bundle);
    }
}
