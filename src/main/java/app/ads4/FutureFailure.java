/*
 * Wraps a non-null Throwable as a failure result, and FAILURE is a shared preset instance of it.
 */
package app.ads4;

public final class FutureFailure {
    public static final FutureFailure FAILURE = new FutureFailure(new Throwable("Failure occurred while trying to finish a future.") {
        @Override
        public final synchronized Throwable fillInStackTrace() {
            return this;
        }
    });
    public final Throwable cause;

    public FutureFailure(Throwable cause) {
        if (cause == null) throw new NullPointerException();
        this.cause = cause;
    }
}
