/*
 * Assembles a SignalConfig from the app's secondary and main executors and a signal source that is
 * fetched anew from the injected provider on each get.
 */
package app.ads4;

public final class SignalConfigProvider implements Supplier
{
    public final Provider2 platformInfo;
    public final Provider2 osInfo;
    public final Provider2 signalSource;
    
    public SignalConfigProvider(final Provider2 platformInfo, final Provider2 osInfo, final Provider2 signalSource) {
        this.platformInfo = platformInfo;
        this.osInfo = osInfo;
        this.signalSource = signalSource;
    }
    
    @Override
    public final SignalConfig get() {
        final ExecutorHandle secondaryExecutor = AppConfig.SECONDARY_EXECUTOR;
        // Both executor handles pass through Checks.checkNotNull before they are handed to
        // SignalConfig.
        Checks.checkNotNull(secondaryExecutor);
        final ExecutorHandle mainExecutor = AppConfig.MAIN_EXECUTOR;
        Checks.checkNotNull(mainExecutor);
        final SignalSource signalSource = ((SignalSourceProvider)this.signalSource).get();
        return new SignalConfig(secondaryExecutor, mainExecutor, signalSource);
    }
}
