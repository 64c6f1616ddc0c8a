/*
 * Message handler that starts a signal collection only when the signal-collection flag is on. Any
 * failure is passed to SignalFailureHandler on the UI-thread executor.
 */
package app.ads4;

import java.util.Map;

import adclient.ClientRegistry;

public final class ConditionalSignalReporter implements MessageHandler {
    public final SignalCollector signalSource;

    public ConditionalSignalReporter(SignalCollector signalCollector) {
        this.signalSource = signalCollector;
    }

    @Override
    public final void handle(Map map) {
        ConfigFlag configFlag = ConfigKeys.SIGNAL_COLLECTION_ENABLED;
        if (!((Boolean) ClientRegistry.getFlags().get(configFlag)).booleanValue()) {
            return;
        }
        // The result is not awaited; handle returns right after starting the collection.
        SignalFuture signalFuture = SignalFuture.from(this.signalSource.collect(true));
        FutureUtils.catching(signalFuture, Throwable.class, SignalFailureHandler.INSTANCE, UiThreadExecutor.DEFAULT);
    }
}
