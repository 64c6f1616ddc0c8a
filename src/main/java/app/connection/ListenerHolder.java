/*
 * Holds a listener together with an executor bound to a looper, and a key that identifies the
 * listener by object identity and type tag.
 */
package app.connection;

import android.os.Looper;

import java.util.concurrent.Executor;

import api.client.Preconditions;
import app.concurrent.LooperExecutor;

public final class ListenerHolder<L> {

    public final Executor executor;
    public volatile L listener;
    public volatile ListenerKey<L> key;

    public ListenerHolder(Looper looper, L listener, String tag) {
        this.executor = new LooperExecutor(looper);
        this.listener = Preconditions.checkNotNull(listener, "Listener must not be null");
        // A null listener is rejected by checkNotNull, and the tag must not be empty.
        this.key = new ListenerKey<>(listener, Preconditions.checkNotEmpty(tag));
    }

    public static final class ListenerKey<L> {
        public final L listenerRef;
        public final String listenerType;

        public ListenerKey(L listener, String listenerType) {
            this.listenerRef = listener;
            this.listenerType = listenerType;
        }

        /**
         * Equality needs the very same listener object and equal type strings, which matches the
         * identityHashCode-based hash. Example: two distinct listener objects that are equals() to
         * each other, with the same tag, still give unequal keys.
         */
        @Override
        public boolean equals(Object other) {
            boolean result;
            if(this == other) {
                result = true;
            } else {
                label36: {
                    if(other instanceof ListenerKey) {
                        ListenerKey otherKey = (ListenerKey)other;
                        if(this.listenerRef == otherKey.listenerRef && this.listenerType.equals(otherKey.listenerType)) {
                            result = true;
                            break label36;
                        }
                    }

                    result = false;
                }
            }

            return result;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(this.listenerRef) * 31 + this.listenerType.hashCode();
        }
    }
}
