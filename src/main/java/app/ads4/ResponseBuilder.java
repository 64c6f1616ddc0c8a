/*
 * Holds per-request state while a response is built: a shared lock, a context holder, an optional
 * request handle and listener, and a cancelled flag. cancelRequest and bindRequestHandle change
 * this state and return the builder for chaining. The static accessors give other classes read and
 * write access to the fields.
 */
package app.ads4;

public final class ResponseBuilder {
    public final SharedLock lockHolder;
    public final ContextHolder contextHolder;
    public RequestHandle requestHandle;
    public ResponseListener listener;
    public final ResponseCache nullHolder;
    public boolean cancelled;

    /**
     * The lock always comes from SharedLock.INSTANCE. The handle, listener and cache start null,
     * and cancelled starts false.
     */
    public ResponseBuilder(ContextHolder contextHolder, BuilderOptions options) {
        this.lockHolder = SharedLock.INSTANCE;
        this.requestHandle = null;
        this.listener = null;
        this.nullHolder = null;
        this.contextHolder = contextHolder;
    }

    public final SharedLock getLock() {
        return this.lockHolder;
    }

    /**
     * Cancels the current listener when one is set. The builder is marked cancelled even when
     * there is no listener, so callers can still see the cancellation.
     */
    public final ResponseBuilder cancelRequest() {
        ResponseListener current = this.listener;
        if (current != null) {
            ResponseListener.cancel(current);
        }

        this.cancelled = true;
        return this;
    }

    /**
     * Replaces any earlier handle with a new one from RequestHandle.create.
     */
    public final ResponseBuilder bindRequestHandle() {
        this.requestHandle = RequestHandle.create();
        return this;
    }

    public static boolean isCancelled(ResponseBuilder builder) {
        return builder.cancelled;
    }

    public static void setListener(ResponseBuilder builder, ResponseListener listener) {
        builder.listener = listener;
    }

    public static void setCancelled(ResponseBuilder builder, boolean value) {
        builder.cancelled = false;
    }

    public static SharedLock getLockHolder(ResponseBuilder builder) {
        return builder.lockHolder;
    }

    public static ContextHolder getContextHolder(ResponseBuilder builder) {
        return builder.contextHolder;
    }

    public static RequestHandle getRequestHandle(ResponseBuilder builder) {
        return builder.requestHandle;
    }

    public static ResponseCache getNullHolder(ResponseBuilder builder) {
        return builder.nullHolder;
    }

    public static ResponseListener getListener(ResponseBuilder builder) {
        return builder.listener;
    }
}
