/*
 * Handles the string result of a ResultCallback for an AdWebView. Failures are ignored, and a
 * success is either reported as a SignalEvent or passed to attribution or to the
 * ContextServiceImpl.
 */
package app.ads4;

import app.ads2.AdServices;
import ads.loader.AdHelpers;
import ads.loader.AdSdkHolder;

public final class SignalCallback implements ResultCallback {
    public final AdWebView host;
    public final AttributionUrlAppender listener;
    public final ContextServiceImpl sink;
    public final AdConfig reporter;

    public SignalCallback(
        AdWebView host,
        AttributionUrlAppender listener,
        ContextServiceImpl sink,
        AdConfig reporter) {

        this.host = host;
        this.listener = listener;
        this.sink = sink;
        this.reporter = reporter;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        // do nothing
    }

    @Override
    public final void onSuccess(Object obj) {
        String str = (String)obj;

        if (host.getOptions().signalReportingEnabled) {
            long currentTime = AdServices.getNetworkClient().currentTimeMillis();

            String url = host.getAdInfo().url;
            // Status starts at 1. It becomes 2 when the request queue is active for the host
            // context, or, when it is not, when both the ALTERNATE_STATUS flag and the host's
            // alternateStatus option are true.
            int status = 1;

            if (!AdServices.getRequestQueue().isActive(host.getContext())) {
                Flag flag = Flags.ALTERNATE_STATUS;
                if ((Boolean) AdHelpers.getAdEventHelper().getValue(flag) && host.getOptions().alternateStatus) {
                    status = 2;
                }
            } else {
                status = 2;
            }

            SignalEvent event = new SignalEvent(currentTime, url, str, status);
            reporter.report(event);
        } else {
            Flag flag = Flags.ATTRIBUTION_REPORTING;

            // The attribution path returns early; with the flag off or no appender, the string
            // goes to sink.handleSignal with a null second argument.
            if ((Boolean) AdHelpers.getAdEventHelper().getValue(flag)) {
                AttributionUrlAppender attribution = listener;
                if (attribution != null) {
                    attribution.reportAttribution(str, sink, AdSdkHolder.getRandom());
                    return;
                }
            }

            sink.handleSignal(str, null);
        }
    }
}
