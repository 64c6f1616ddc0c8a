/*
 * Task that forwards the given bundle request to the session's measurement service, with results
 * delivered through a BundleFuture.
 */
package app.analytics;

import android.os.Bundle;
import android.os.RemoteException;
import api.client.Preconditions;

public final class ConfigBuilderTask extends PropertyTask {
    public final BundleFuture callback;
    public final AnalyticsService session;
    public final Bundle extras;

    public ConfigBuilderTask(AnalyticsService service, Bundle bundle, BundleFuture bundleFuture) {
        super(service, true);
        this.session = service;
        this.extras = bundle;
        this.callback = bundleFuture;
    }

    @Override
    public final void execute() throws RemoteException {
        Preconditions.checkNotNull(AnalyticsService.getMeasurementService(this.session)).performAction(this.extras, this.callback, this.timeout);
    }

    @Override
    public final void fail() {
        // On failure the callback still completes, with a null bundle, so the caller gets an
        // answer rather than none.
        this.callback.onBundleReceived(null);
    }
}
