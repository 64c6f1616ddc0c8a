/*
 * Builds the object graph for one ad unit from the app-level component and hands out its two
 * results, a renderer and a manager, through the ServerPairProvider pair methods. The constructor
 * creates providers in dependency order: the context and request-info providers first, then the
 * cached loader and SDK providers, then the loader factory, and last the renderer and manager that
 * both depend on that loader. The same loaderProvider, sdkProvider and adLoader objects are passed
 * to both the renderer and manager factories, so those two results draw on shared providers.
 */
package app.ads4;

import android.content.Context;

public final class AdComponent2 implements ServerPairProvider {
    public final AdComponent2 self = this;
    public final Provider2 adUnitId;
    public final Provider2 adManager;
    public final Provider2 adRenderer;
    public final Provider2 contextHolder;
    public final Provider2 adLoader;
    public final Provider2 adRequestProvider;
    public final Provider2 loaderProvider;
    public final Provider2 sdkProvider;
    public final AppComponent4 component;

    public AdComponent2(
        AppComponent4 component, Context contextParam, String adUnitIdParam, ComponentToken metaProviderParam) {
        this.component = component;
        // The context is wrapped as a provider so factories can take it like any other dependency.
        contextHolder = InstanceFactory.create(contextParam);
        Provider2 factory = AppComponent4.getAdapterProvider(component);
        Provider2 providerFactoryHolder = AppComponent4.getFactoryProvider(component);
        // Request info combines the context with the app component's adapter and factory
        // providers; it feeds only the loader factory below.
        adRequestProvider = new AdRequestInfoFactory(contextHolder, factory, providerFactoryHolder);

        Provider2 delegate = AppComponent4.getAdapterProvider(component);
        // loaderProvider is passed to the loader, renderer and manager factories, so all three
        // receive this one provider object.
        loaderProvider = CachedProvider.of(new RequestProvider(delegate));
        sdkProvider = CachedProvider.of(ProviderFactory.create());

        // The loader must be built before the renderer and manager, because both factories take
        // adLoader as an argument.
        adLoader = CachedProvider.of(new LoaderFactory(
            contextHolder,
            AppComponent4.getExecutorProvider(component),
            AppComponent4.getComponentProvider(component),
            adRequestProvider,
            loaderProvider,
            SettingsProviderFactory.create(),
            sdkProvider));

        adRenderer = CachedProvider.of(new RendererFactory(adLoader, loaderProvider, sdkProvider));

        // Unlike the context, the ad unit id goes through createNullable.
        adUnitId = InstanceFactory.createNullable(adUnitIdParam);
        adManager = CachedProvider.of(new ManagerFactory(
            adUnitId,
            adLoader,
            contextHolder,
            loaderProvider,
            sdkProvider,
            AppComponent4.getPreferencesProvider(component),
            AppComponent4.getDownloadProvider(component),
            AppComponent4.getContentProvider(component)));

    }

    @Override
    public final AdRenderer getFirst() {
        // Casts the provider's value to AdRenderer; a value of another type fails here with
        // ClassCastException.
        return (AdRenderer) adRenderer.get();
    }

    @Override
    public final AdManager getSecond() {
        return (AdManager) adManager.get();
    }


}
