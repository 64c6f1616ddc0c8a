/*
 * Builds a new SignalListener on each get() from a context and four objects pulled from their
 * providers.
 */
package app.ads4;

import android.content.Context;

public final class SessionSupplier implements Supplier {

    public final Provider2 contextProvider;
    public final Provider2 configProvider;
    public final Provider2 requestConfigProvider;
    public final Provider2 signalSourceProvider;
    public final Provider2 signalConfigProvider;

    public SessionSupplier(Provider2 contextProvider, Provider2 configProvider, Provider2 requestConfigProvider, Provider2 signalSourceProvider, Provider2 signalConfigProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.requestConfigProvider = requestConfigProvider;
        this.signalSourceProvider = signalSourceProvider;
        this.signalConfigProvider = signalConfigProvider;
    }

    @Override
    public final Object get() {
        // Unlike the others, the context comes from getContext(), so contextProvider must be a
        // ContextHolder or the cast throws.
        Context context = ((ContextHolder) this.contextProvider).getContext();
        AdConfig adConfig = (AdConfig) this.configProvider.get();
        RequestConfig requestConfig = (RequestConfig) this.requestConfigProvider.get();
        SignalSource signalSource = (SignalSource) this.signalSourceProvider.get();
        SignalConfig signalConfig = (SignalConfig) this.signalConfigProvider.get();
        // Values are fetched in constructor order on every call; nothing is cached between calls.
        return new SignalListener(context, adConfig, requestConfig, signalSource, signalConfig);
    }
}
