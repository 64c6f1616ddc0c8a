/*
 * Reports a fixed priority of 4 and makes each stream by wrapping a StreamCreator, built from the
 * request config and a clock reading, with FutureUtils.immediate.
 */
package app.ads4;

import app.ads3.Clock;
import futures.ExecutableFuture;

public final class PriorityStreamFactory implements SignalSource {
  public final Clock factory;
  public final RequestConfig executor;

  public PriorityStreamFactory(
      Clock factory,
      RequestConfig executor) {
    this.factory = factory;
    this.executor = executor;
  }

  @Override
  public final int getPriority() {
    return 4;
  }

  @Override
  public final ExecutableFuture createStream() {
    // The clock is read on every call, not at construction.
    long value = factory.now();
    return FutureUtils.immediate(new StreamCreator(executor, value));
  }
}
