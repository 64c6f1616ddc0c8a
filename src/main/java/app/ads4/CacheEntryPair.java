/*
 * Holds one cache record: a string key, two zzbsd values and a persistence flag, each set once by
 * the constructor.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbsd;

public final class CacheEntryPair {
    public final String key;
    public final zzbsd primaryData;
    public final zzbsd secondaryData;
    public final boolean isPersistent;

    public CacheEntryPair(final String key, final zzbsd primaryData, final zzbsd secondaryData, final boolean isPersistent) {
        this.key = key;
        this.primaryData = primaryData;
        this.secondaryData = secondaryData;
        this.isPersistent = isPersistent;
    }
}
