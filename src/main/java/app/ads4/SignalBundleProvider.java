/*
 * Assembles a SignalBundle on each get(). It pulls a SignalSource, a SignalCollector and an
 * AppInfo from the three injected providers, in that order, and passes them to the constructor.
 */
package app.ads4;

public final class SignalBundleProvider implements Factory {
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 appInfoProvider;

    public SignalBundleProvider(Provider2 provider2, Provider2 provider22, Provider2 provider23) {
        this.firstProvider = provider2;
        this.secondProvider = provider22;
        this.appInfoProvider = provider23;
    }

    @Override
    public final Object get() {
        // Each provider is queried again on every call; whether it hands back a new object is up
        // to that provider.
        SignalSource signalSource = (SignalSource) this.firstProvider.get();
        SignalCollector signalCollector = (SignalCollector) this.secondProvider.get();
        AppInfo appInfo = (AppInfo) this.appInfoProvider.get();
        return new SignalBundle(signalSource, signalCollector, appInfo);
    }
}
