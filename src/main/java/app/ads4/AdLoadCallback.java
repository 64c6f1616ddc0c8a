/*
 * Callback for an ad load that either fails with an error or succeeds with a result.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbwa;

public interface AdLoadCallback {
    void onFailure(zzbwa loadError);

    void onSuccess(AdapterStatusPair result);
}
