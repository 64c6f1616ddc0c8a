/*
 * Runnable that makes sure the DataClient's app manager is initialized. It then clears the held
 * zzac when its O_7.i() is null, and otherwise sets it for the app.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzac;

public final class ConditionalPropertyForAppTask implements Runnable {
    public final DataClient service;
    public final zzac event;

    public ConditionalPropertyForAppTask(DataClient dataClient, zzac conditionalProperty) {
        this.service = dataClient;
        this.event = conditionalProperty;
    }

    @Override
    public final void run() {
        // Initialization must come first, because both branches below act on the manager's state.
        DataClient.getAppManager(this.service).ensureInitialized();
        if (this.event.O_7.i() == null) {
            DataClient.getAppManager(this.service).clearConditionalPropertyForApp(this.event);
        } else {
            DataClient.getAppManager(this.service).setConditionalPropertyForApp(this.event);
        }
    }
}
