/*
 * Immutable pair of a Handler and a MediaEventListener, both set at construction.
 */
package app.ads4;

import android.os.Handler;

public final class HandlerHolder {
    public final Handler handler;
    public final MediaEventListener listener;

    public HandlerHolder(Handler handler, MediaEventListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
