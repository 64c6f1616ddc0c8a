/*
 * Handles ad load results: on success with a non-empty token, it registers the request's ad unit
 * id with the media delegate and then reports the token, while failures do nothing.
 */
package app.ads4;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzbwa;

public final class AdLoadCompleteHandler implements AdLoadCallback {
    public final Context context;
    public final MediaDelegate mediaDelegate;

    public AdLoadCompleteHandler(Context context, MediaDelegate mediaDelegate) {
        this.context = context;
        this.mediaDelegate = mediaDelegate;
    }

    @Override
    public final void onSuccess(AdapterStatusPair adapterStatusPair) {
        // TextUtils.isEmpty is true for both null and an empty token, so neither case reaches the
        // delegate, and register always runs before report.
        if (!TextUtils.isEmpty(adapterStatusPair.status.result.token)) {
            this.mediaDelegate.register(this.context, adapterStatusPair.info.request.adUnitId);
            this.mediaDelegate.report(this.context, adapterStatusPair.status.result.token);
        }
    }

    @Override
    public final void onFailure(zzbwa error) {
    }
}
