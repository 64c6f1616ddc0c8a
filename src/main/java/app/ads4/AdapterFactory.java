/*
 * Pairs the listener from its provider with the shared background executor in a new ListenerEntry.
 */
package app.ads4;

public final class AdapterFactory implements Supplier {
    public final Provider2 listenerProvider;
    public final Provider2 executorProvider;

    public AdapterFactory(Provider2 listenerProvider, Provider2 executorProvider) {
        this.listenerProvider = listenerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        AdapterListener listener = (AdapterListener) this.listenerProvider.get();
        // The executor is always the static AdExecutors.background, and it is checked for null
        // before use.
        ListeningExecutor executor = AdExecutors.background;
        Checks.checkNotNull(executor);
        return new ListenerEntry(listener, executor);
    }
}
