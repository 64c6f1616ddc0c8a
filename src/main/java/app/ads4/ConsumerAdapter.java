/*
 * Adapts a stored zzbwa value into a ResultConsumer that reports it as a failure to an
 * AdLoadCallback.
 */
package app.ads4;

import com.google.android.gms.internal.ads.zzbwa;

public final class ConsumerAdapter implements ResultConsumer {
    public final zzbwa wrappedBuffer;

    public ConsumerAdapter(zzbwa payload) {
        this.wrappedBuffer = payload;
    }

    @Override
    public final void accept(Object obj) {
        ((AdLoadCallback) obj).onFailure(this.wrappedBuffer);
    }
}
