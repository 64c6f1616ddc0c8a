/*
 * Builds an AdLoaderComponent from a component, configuration, settings and logger taken from its
 * providers on each create call.
 */
package app.ads4;

public final class SupplierBundle implements Factory {
    public final Provider2 componentProvider;
    public final Provider2 executorProvider;
    public final Provider2 configProvider;
    public final Provider2 settingsProvider;
    public final Provider2 loggerProvider;

    public SupplierBundle(Provider2 componentProvider, Provider2 executorProvider, Provider2 configProvider, Provider2 settingsProvider, Provider2 loggerProvider) {
        this.componentProvider = componentProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object create() {
        BaseComponent component = (BaseComponent)this.componentProvider.get();
        final ListeningExecutor executor = AppConfig.backgroundExecutor;
        Checks.checkNotNull(executor);
        final RequestConfig config = ((RequestConfigProvider)this.configProvider).getConfig();
        final AdSettings settings = (AdSettings)this.settingsProvider.get();
        final AdLogger logger = (AdLogger)this.loggerProvider.get();
        return new AdLoaderComponent(component, executor, config, settings, logger);
    }
}
