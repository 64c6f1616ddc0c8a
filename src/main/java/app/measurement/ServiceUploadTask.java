/*
 * Runnable that makes sure the DataClient's app manager is initialized. It then either clears or
 * sets the held zzac together with its zzq. The branch depends only on whether O_7.i() is null.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzq;

public final class ServiceUploadTask implements Runnable {
    public final DataClient service;
    public final zzac event;
    public final zzq metadata;

    public ServiceUploadTask(DataClient dataClient, zzac conditionalProperty, zzq appMetadata) {
        this.service = dataClient;
        this.event = conditionalProperty;
        this.metadata = appMetadata;
    }

    @Override
    public final void run() {
        DataClient.getAppManager(this.service).ensureInitialized();
        // Example: O_7.i() returning null leads to clearConditionalProperty; any non-null value
        // leads to setConditionalProperty with the same metadata.
        if (this.event.O_7.i() == null) {
            DataClient.getAppManager(this.service).clearConditionalProperty(this.event, this.metadata);
        } else {
            DataClient.getAppManager(this.service).setConditionalProperty(this.event, this.metadata);
        }
    }
}
