/*
 * Turns incoming events into queued error-logging work. Every event is logged under the fixed name
 * "_err". Without an origin it is never queued, and only a warning is logged.
 */
package app.measurement;

import android.os.Bundle;
import android.text.TextUtils;

public final class ErrorEventLogger implements AppEventListener {
    public final AppMeasurementManager service;

    public ErrorEventLogger(AppMeasurementManager appMeasurementManager) {
        this.service = appMeasurementManager;
    }

    @Override
    public final void onEvent(String origin, String event, Bundle bundle) {
        String eventName = "_err";
        if (TextUtils.isEmpty(origin)) {
            // The container may be null, in which case the missing origin passes without a
            // warning.
            if (AppMeasurementManager.getServiceContainer(this.service) != null) {
                AppMeasurementManager.getServiceContainer(this.service).getLogger().warning().log("AppId not known when logging event", eventName);
            }
        } else {
            // Logging happens later on the manager's executor, not on the calling thread.
            this.service.getExecutor().execute(new LogErrorTask(this, origin, eventName, bundle));
        }
    }
}
