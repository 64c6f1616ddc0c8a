/*
 * Builds a new AdLoaderService on each get from values pulled from its providers, plus a fresh
 * MediatorConfig. Most providers are read through Provider2.get and cast. The session and settings
 * providers are instead cast to SourceHolder and AdSettingsSource and read through their own typed
 * get.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.concurrent.Executor;

public final class ServiceFactory2 implements Supplier {
    public final Provider2 configProvider;
    public final Provider2 contextProvider;
    public final Provider2 executorProvider;
    public final Provider2 signalsProvider;
    public final Provider2 sessionProvider;
    public final Provider2 settingsProvider;
    public final Provider2 cacheProvider;
    public final Provider2 scheduleProvider;

    public ServiceFactory2(Provider2 config, Provider2 context, Provider2 executor, Provider2 signals, Provider2 session, Provider2 settings, Provider2 cache, Provider2 schedule) {
        this.configProvider = config;
        this.contextProvider = context;
        this.executorProvider = executor;
        this.signalsProvider = signals;
        this.sessionProvider = session;
        this.settingsProvider = settings;
        this.cacheProvider = cache;
        this.scheduleProvider = schedule;
    }

    @Override
    public final Object get() {
        AdLoaderFactory factory = (AdLoaderFactory) configProvider.get();
        Context context = (Context) contextProvider.get();
        Executor executor = (Executor) executorProvider.get();
        WebViewFactory webViewFactory = (WebViewFactory) signalsProvider.get();
        // These two casts require the injected providers to be those concrete types; otherwise get
        // throws ClassCastException.
        RequestConfig config = ((SourceHolder) sessionProvider).get();
        zzcbt flags = ((AdSettingsSource) settingsProvider).get();
        MediatorConfig mediatorCfg = new MediatorConfig();
        SignalListener listener = (SignalListener) scheduleProvider.get();
        return new AdLoaderService(factory, context, executor, webViewFactory, config, flags, mediatorCfg, listener);
    }
}
