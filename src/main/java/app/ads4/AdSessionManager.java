/*
 * Contract for creating ad markers from a request, ad unit id and size, and for querying the
 * session and each marker's readiness, state and whether it may be shown.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzw;
import com.google.android.gms.internal.ads.zzfgk;

public interface AdSessionManager {
    boolean canShowAd(MarkerInterface2 marker, AdState adState) ;

    zzfgk getSession();

    @Deprecated MarkerInterface2 createAd(zzl adRequest, String adUnitId, zzw adSize);

    boolean isReady(MarkerInterface2 marker);

    AdState getState(MarkerInterface2 marker);
}
