/*
 * Turns an ExecutionException into an immediately failed future holding its cause, or the
 * exception itself when it has no cause.
 */
package app.ads4;

import java.util.concurrent.ExecutionException;

import futures.ExecutableFuture;

public final class ExecutionUnwrapper implements FutureFunction {
    public static final ExecutionUnwrapper INSTANCE = new ExecutionUnwrapper();

    @Override
    public final ExecutableFuture apply(Object obj) {
        // Input of any other type makes this cast throw ClassCastException.
        ExecutionException executionException = (ExecutionException) obj;
        Throwable cause = executionException.getCause();
        if (cause == null) {
            cause = executionException;
        }
        return FutureUtils.immediateFailedFuture(cause);
    }
}
