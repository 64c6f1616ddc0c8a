/*
 * Turns success and error callbacks into latency reports: each subtracts the given start time from
 * the current wall-clock time and passes the type, elapsed ms and any error text to the
 * collector's SignalsReporter, e.g. a start of 1000 and a callback at 1250 report 250.
 */
package app.ads2;

import app.ads4.SignalsTimingCallback;

// Listener for sending latency metrics during signal collection.
public final class SignalsTimingListener implements SignalsTimingCallback {

    public final SignalsCollector signalsCollector;

    public SignalsTimingListener(SignalsCollector signalsCollector) {
        this.signalsCollector = signalsCollector;
    }

    @Override
    public final void onSignalSuccess(int type, long startTimeMs) {
        SignalsCollector.getSignalsManager(signalsCollector).logSuccess(type, System.currentTimeMillis() - startTimeMs);
    }

    @Override
    public final void onSignalError(int type, long startTimeMs, String exception) {
        SignalsCollector.getSignalsManager(signalsCollector).logError(type, System.currentTimeMillis() - startTimeMs, exception);
    }
}
