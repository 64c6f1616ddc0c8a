/*
 * Defers one AdapterInitializer.completeInit call with a stored UpdateCallback; call() runs it and
 * returns null, so the Callable result carries nothing.
 */
package app.ads4;

import java.util.concurrent.Callable;

public final class OneShotTask implements Callable {
  public final AdapterInitializer owner;
  public final UpdateCallback request;

  public OneShotTask(AdapterInitializer owner, UpdateCallback request) {
    this.owner = owner;
    this.request = request;
  }

  /** Performs the task encapsulated in this {@link Callable}. */
  @Override
  public final Object call() throws Exception {
    owner.completeInit(request);

    return null;
  }
}
