/*
 * Factory that builds a new AdScheduler on each get, from the tracker provider's current value and
 * the default UI-thread executor handle.
 */
package app.ads4;

public final class AdapterProvider implements ValueFactory {
    public final ValueProvider trackerProvider;
    public final ValueProvider executorProvider;

    public AdapterProvider(ValueProvider trackerProvider, ValueProvider executorProvider) {
        this.trackerProvider = trackerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        AdLoadTracker adLoadTracker = (AdLoadTracker) this.trackerProvider.get();
        ExecutorHandle executorHandle = UiThreadExecutor.DEFAULT;
        // Throws here if the default handle is null, rather than passing null on.
        Checks.checkNotNull(executorHandle);
        return new AdScheduler(adLoadTracker, executorHandle);
    }
}
