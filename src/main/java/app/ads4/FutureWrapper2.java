/*
 * Exposes one PendingFuture through three FutureBase accessors, each returning the same stored
 * object.
 */
package app.ads4;

import java.util.concurrent.Future;

/**
 * Forwards to a wrapped future.
 */
public class FutureWrapper2 extends FutureBase {
  /**
   * Set once in the constructor, and getValue returns this reference itself rather than any
   * outcome of the future.
   */
  public final FutureWrapper.PendingFuture value;

  public FutureWrapper2(FutureWrapper.PendingFuture pendingFuture) {
    this.value = pendingFuture;
  }

  @Override
  public final Future getFuture() {
    return value;
  }

  @Override
  public final Object getValue() {
    return value;
  }

  @Override
  public final FutureWrapper.PendingFuture getResult() { return value; }
}
