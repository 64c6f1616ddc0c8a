/*
 * Supplier that builds a new AppOpenAdImpl on every get from seven providers. Six are read through
 * get and cast to the expected type; the wrapper provider is instead cast to AdSettingsSource and
 * asked for provideSettings.
 */
package app.ads4;

public final class ConfigBundleFactory implements Supplier {

    public final Provider2 configProvider;

    public final Provider2 contextProvider;

    public final Provider2 nameProvider;

    public final Provider2 optionsProvider;

    public final Provider2 settingsProvider;

    public final Provider2 wrapperProvider;

    public final Provider2 clockProvider;

    /**
     * Each parameter fills the field in the same position, from the first (configProvider) to the
     * seventh (clockProvider). That order matches the argument order of AppOpenAdImpl used in get.
     */
    public ConfigBundleFactory(Provider2 appProvider,
                               Provider2 activityProvider,
                               Provider2 reportBroadcastAction,
                               Provider2 reportCrashesIntents,
                               Provider2 reportDialogManager,
                               Provider2 wrapperSource,
                               Provider2 clockSource) {
        this.configProvider = appProvider;
        this.contextProvider = activityProvider;
        this.nameProvider = reportBroadcastAction;
        this.optionsProvider = reportCrashesIntents;
        this.settingsProvider = reportDialogManager;
        this.wrapperProvider = wrapperSource;
        this.clockProvider = clockSource;
    }

    @Override
    public final Object get() {
        // A provider that yields the wrong type fails here with ClassCastException, at get time
        // rather than at construction.
        return new AppOpenAdImpl(
                (ComponentBase) this.configProvider.get(),
                (android.content.Context) this.contextProvider.get(),
                (String) this.nameProvider.get(),
                (ConfigOptions) this.optionsProvider.get(),
                (ConfigSettings) this.settingsProvider.get(),
                ((AdSettingsSource) this.wrapperProvider).provideSettings(),
                (Clock) this.clockProvider.get());
    }
}
