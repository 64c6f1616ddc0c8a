/*
 * Feeds load outcomes into the owner's signal collector, only while the ERROR_REPORTING_ENABLED
 * flag is on.
 */
package app.ads4;

import java.util.regex.Matcher;

import ads.loader.AdHelpers;

public final class VideoMetricsListener implements ResultCallback {
    public final RemoteAdView owner;

    public VideoMetricsListener(final RemoteAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(final Throwable t) {
        // The error message must fully match RemoteAdView's error pattern, and its first capture
        // group is parsed as the recorded error code; a null message is skipped.
        if (t.getMessage() != null && (Boolean) AdHelpers.getAdEventHelper().getFlagValue(ConfigKeys.ERROR_REPORTING_ENABLED)) {
            final Matcher matcher = RemoteAdView.getErrorPattern().matcher(t.getMessage());
            if (matcher.matches()) {
                RemoteAdView.getSignalCollector(this.owner).recordErrorCode(Integer.parseInt(matcher.group(1)));
            }
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        final AdapterStatusPair adapterStatusPair = (AdapterStatusPair)o;
        if ((Boolean) AdHelpers.getAdEventHelper().getFlagValue(ConfigKeys.ERROR_REPORTING_ENABLED)) {
            // On success, the nested status's count is recorded as the error code and its code is
            // recorded as the status.
            RemoteAdView.getSignalCollector(this.owner).recordErrorCode(adapterStatusPair.status.status.count);
            RemoteAdView.getSignalCollector(this.owner).recordStatus(adapterStatusPair.status.status.code);
        }
    }
}
