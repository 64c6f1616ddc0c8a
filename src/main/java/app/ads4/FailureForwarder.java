/*
 * Adapts a FailureHandler to a function: apply casts its argument to Exception, passes it to the
 * handler and returns null.
 */
package app.ads4;

public final class FailureForwarder implements ThrowingFunction {
    public final FailureHandler handler;

    public FailureForwarder(FailureHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object apply(Object obj) {
        this.handler.onFailure((Exception) obj);
        return null;
    }
}
