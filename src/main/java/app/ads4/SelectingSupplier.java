/*
 * Picks which load listener to register and pairs it with the default executor. When the
 * fallback-listener flag reads true, the FallbackLoadListener from the alternate supplier is used;
 * otherwise the AdLoadListener2 from the config supplier is used.
 */
package app.ads4;

import ads.loader.AdHelpers;

public final class SelectingSupplier implements Factory {
    public final Provider2 configSupplier;
    public final Provider2 defaultSupplier;
    public final Provider2 alternateSupplier;

    public SelectingSupplier(Provider2 provider2, Provider2 provider22, Provider2 provider23) {
        this.configSupplier = provider2;
        this.defaultSupplier = provider22;
        this.alternateSupplier = provider23;
    }

    @Override
    public final Object get() {
        AdLoadListener2 adLoadListener2 = (AdLoadListener2) this.configSupplier.get();
        ListeningExecutor executor = AppConfig.DEFAULT_EXECUTOR;
        Checks.checkNotNull(executor);
        // Both candidate listeners are fetched before the flag is read, so both providers run on
        // every call.
        FallbackLoadListener fallbackListener = (FallbackLoadListener) this.alternateSupplier.get();
        FlagDefinition flag = Flags.USE_FALLBACK_LISTENER;
        Object obj = true == ((Boolean) AdHelpers.getAdEventHelper().getValue(flag)).booleanValue() ? fallbackListener : adLoadListener2;
        return new ListenerWithExecutor(obj, executor);
    }
}
