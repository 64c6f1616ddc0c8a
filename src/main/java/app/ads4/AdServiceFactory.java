/*
 * Builds a new AdService on each get() from the context of the context provider, which must be a
 * ContextHolder, and the AppConfig from the request provider.
 */
package app.ads4;

import android.content.Context;

public final class AdServiceFactory implements Supplier {
    public final Provider2 contextProvider;
    public final Provider2 requestProvider;

    public AdServiceFactory(Provider2 contextProvider, Provider2 requestProvider) {
        this.contextProvider = contextProvider;
        this.requestProvider = requestProvider;
    }

    @Override
    public final Object get() {
        Context context = ((ContextHolder) this.contextProvider).getContext();
        AppConfig config = (AppConfig) this.requestProvider.get();
        return new AdService(
                context,
                config
        );
    }
}
