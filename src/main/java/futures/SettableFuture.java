/*
 * A future that callers complete themselves. set and setException pass straight to
 * BaseFuture.Settable and return its boolean unchanged.
 */
package futures;

public final class SettableFuture<V> extends BaseFuture.Settable<V> {
    public static <V> SettableFuture<V> create() {
        return new SettableFuture<>();
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean set(V v) {
        return super.set(v);
    }
}
