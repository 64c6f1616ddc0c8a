/*
 * Factory that builds a new ServiceBundle on each get() from the provided data store and service
 * config, plus the shared UI thread executor handle.
 */
package app.ads4;

import app.ads3.DataStore;
import app.config.ServiceConfig;

public final class ServiceBundleFactory implements Factory {
    public final Provider2 dataStoreProvider;
    public final Provider2 configProvider;
    public final Provider2 clockProvider;


    public ServiceBundleFactory(
            Provider2 dataStoreProvider,
            Provider2 configProvider,
            Provider2 clockProvider) {
        this.dataStoreProvider = dataStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public final Object get() {
        // Provider results are cast, so a provider of the wrong type fails here with
        // ClassCastException.
        DataStore dataStore = (DataStore) dataStoreProvider.get();
        ServiceConfig config = (ServiceConfig) configProvider.get();
        ExecutorHandle executor = UiThreadExecutor.HANDLE;
        Checks.checkNotNull(executor);
        return new ServiceBundle(dataStore, config, executor);
    }

}
