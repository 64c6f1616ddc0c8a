/*
 * Final, directly creatable future. Its create() factory and three overrides hand set,
 * setException and setFuture straight to AbstractValueFuture, expose them as public methods and
 * return the superclass's boolean result unchanged.
 */
package app.future;

import futures.ExecutableFuture;

public final class ValueFuture<V> extends AbstractValueFuture<V> {

    public static <V> ValueFuture<V> create() {
        return new ValueFuture<V>();
    }

    @Override
    public boolean set(V v) {
        return super.set(v);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ExecutableFuture<? extends V> future) {
        return super.setFuture(future);
    }
}
