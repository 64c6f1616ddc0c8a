/*
 * Starts a SignalRequestTask for the context, request type, two strings and logger, and returns
 * its awaitResult(50000) value.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzfpm;

public final class SignalRequestFactory {
    public static zzfpm buildRequest(Context context, int mode, int requestType, String primary, String secondary, String version, SignalEventLogger logger) {
        return new SignalRequestTask(context, 1, requestType, primary, secondary, "1", logger).awaitResult(50000);
    }
}
