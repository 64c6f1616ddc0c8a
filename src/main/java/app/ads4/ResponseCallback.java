/*
 * Query-info callback that forwards the outcome to a SignalListener together with the stored tag.
 * Errors go through the static reportFailure with the error's message, and successes go through
 * reportSuccess along with the request key.
 */
package app.ads4;

import app.ads.AdLoadError;
import query.QueryInfoCallback;
import query.QueryInfoData;

public final class ResponseCallback extends QueryInfoCallback {
    public final SignalListener listener;
    public final String requestKey;
    public final String tag;

    public ResponseCallback(SignalListener signalListener, String str, String str2) {
        super();
        this.listener = signalListener;
        this.requestKey = str;
        this.tag = str2;
    }

    @Override
    public final void onError(AdLoadError adLoadError) {
        SignalListener.reportFailure(this.listener, SignalListener.errorMessageOf(adLoadError), this.tag);
    }

    @Override
    public final void onSuccess(Object obj) {
        QueryInfoData queryInfo = (QueryInfoData) obj;
        String str = this.tag;
        this.listener.reportSuccess(this.requestKey, queryInfo, str);
    }
}
