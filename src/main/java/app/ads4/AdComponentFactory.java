/*
 * Builder interface: give a context and ad unit id, then build a ServerPairProvider.
 */
package app.ads4;

import android.content.Context;

public interface AdComponentFactory {
    AdComponentFactory withContext(Context context);
    AdComponentFactory withAdUnitId(String adUnitId);
    ServerPairProvider build();
}
