/*
 * Checks that listener, looper and tag are not null before building a ListenerHolder, whose
 * constructor also requires a non-empty tag.
 */
package app.connection;

import android.os.Looper;

import api.client.Preconditions;

public class ListenerHolders {
    public static <L> ListenerHolder<L> newListenerHolder(L listener, Looper looper, String tag) {
        Preconditions.checkNotNull(listener, "Listener must not be null");
        Preconditions.checkNotNull(looper, "Looper must not be null");
        Preconditions.checkNotNull(tag, "Listener type must not be null");
        return new ListenerHolder<>(looper, listener, tag);
    }
}
