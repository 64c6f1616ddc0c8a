/*
 * Wrapper whose constructor records the given throwable as its failure through setFailure.
 */
package app.ads4;

public final class WrappedException extends WrapperBase {
    public WrappedException(Throwable th) {
        setFailure(th);
    }
}
