/*
 * Abstract state base whose subclasses supply the state along with its telemetry, ad config,
 * signal config and policy objects.
 */
package app.ads4;

public abstract class AbstractAdSignalState extends AdStateBase {
    @Override
    public abstract AdState getState();

    public abstract Telemetry getTelemetry();

    public abstract AdWebViewUtils getAdConfig();

    public abstract SignalConfig getSignalConfig();

    public abstract AdPolicy getPolicy();
}
