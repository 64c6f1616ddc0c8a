/*
 * Supplies a CacheClient built from the Context held by the context provider and the name of the
 * source held by the source provider, creating a new client on each get call.
 */
package app.ads4;

import android.content.Context;

public final class CacheFactoryProvider implements Supplier {
    public final ListenerWrapper handler;
    public final Provider2 contextProvider;
    public final Provider2 sourceProvider;

    public CacheFactoryProvider(ListenerWrapper listenerWrapper, Provider2 provider2, Provider2 provider22) {
        this.handler = listenerWrapper;
        this.contextProvider = provider2;
        this.sourceProvider = provider22;
    }

    @Override
    public final CacheClient get() {
        // Both providers are cast to concrete holder types, so a provider of any other type throws
        // ClassCastException here.
        Context context = ((ContextHolder) this.contextProvider).getContext();
        String str = ((SourceHolder) this.sourceProvider).getSource().name;
        return new CacheClient(context, str);
    }
}
