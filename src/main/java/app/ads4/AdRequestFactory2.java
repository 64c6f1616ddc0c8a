/*
 * Factory that assembles a new AdRequestSource on each get() from a context, a request config and
 * info pulled from its providers, plus the shared UI thread executor handle.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

public final class AdRequestFactory2 implements Factory {
    public final Provider2 contextProvider;
    public final Provider2 settingsProvider;
    public final Provider2 topicsProvider;
    public final Provider2 infoProvider;

    public AdRequestFactory2(
            Provider2 contextProvider,
            Provider2 settingsProvider,
            Provider2 topicsProvider,
            Provider2 infoProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.topicsProvider = topicsProvider;
        this.infoProvider = infoProvider;
    }

    @Override
    public final Object get() {
        // Each provider is cast to its specific type, so wiring in a provider of another type
        // fails here with ClassCastException.
        Context context = ((ContextProvider) contextProvider).provideContext();
        ExecutorHandle executor = UiThreadExecutor.HANDLE;
        // Construction stops here if the static handle is null.
        Checks.checkNotNull(executor);
        RequestConfig config = ((RequestConfigProvider) topicsProvider).provideRequestConfig();
        zzcbt info = ((InfoProvider) infoProvider).provideInfo();
        return new AdRequestSource(context, executor, config, info);
    }
}
