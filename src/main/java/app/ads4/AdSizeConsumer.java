/*
 * Delivers the stored zze value to each AdStateListener passed to accept.
 */
package app.ads4;

import com.google.android.gms.ads.internal.client.zze;

public final class AdSizeConsumer implements Consumer2 {
    public final zze adSize;

    public AdSizeConsumer(zze zze) {
        this.adSize = zze;
    }

    /**
     * An argument that is not an AdStateListener fails the cast.
     */
    @Override
    public final void accept(Object obj) {
        ((AdStateListener) obj).onEvent(this.adSize);
    }
}
