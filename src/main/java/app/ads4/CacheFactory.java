/*
 * Creates a CacheRequest from a context and two strings and returns its fetch(5000) result.
 */
package app.ads4;

import android.content.Context;

public final class CacheFactory {
    public CacheFactory() {
    }

    public static CacheResult create(Context context, String str, String str2) {
        return new CacheRequest(context, str, str2).fetch(5000);
    }
}
