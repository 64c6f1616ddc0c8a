/*
 * Fluent builder contract: each setter returns the builder for chaining, and build produces a
 * TaskSource from the ad unit id, size and context it has collected.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;

public interface AdRequestBuilder2 {
    AdRequestBuilder2 setAdUnitId(String adUnitId);

    AdRequestBuilder2 setAdSize(zzq adSize);

    AdRequestBuilder2 setContext(Context context);

    TaskSource build();
}
