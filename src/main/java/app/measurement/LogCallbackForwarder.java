/*
 * HttpResponseCallback adapter that hands each response, with app id, status code, error, body and
 * headers unchanged, to the target manager's onConfigFetched. It keeps no state besides that
 * target.
 */
package app.measurement;

import java.util.List;
import java.util.Map;

public final class LogCallbackForwarder implements HttpResponseCallback {

    public final AppMeasurementManager target;

    public LogCallbackForwarder(AppMeasurementManager appMeasurementManager) {
        this.target = appMeasurementManager;
    }

    @Override
    public final void onResponse(final String appId, final int statusCode, final Throwable error,
                                 final byte[] response, final Map headers) {
        this.target.onConfigFetched(appId, statusCode, error, response, headers);
    }
}
