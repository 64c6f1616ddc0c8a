/*
 * Records the ad unit id with the clock's current time in the handler, either alone through run()
 * or with the configured request id through runWithConfig().
 */
package app.ads4;

import timing.Clock;

public final class AdRequestTask implements AdRunnable, ConfiguredAdRunnable {

    public final Clock adRequest;
    public final SignalParams handler;
    public final RequestConfig config;
    public final String adUnitId;

    public AdRequestTask(Clock adRequest, SignalParams handler, RequestConfig config, String adUnitId) {
        this.adRequest = adRequest;
        this.handler = handler;
        this.config = config;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        // The time is read when the task runs, not when it is built.
        handler.record(adUnitId, adRequest.now());
    }

    @Override
    public final void runWithConfig() {
        handler.recordWithRequest(config.requestId, adUnitId, adRequest.now());
    }

}
