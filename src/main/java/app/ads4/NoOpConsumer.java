/*
 * Shared sink that casts each accepted value to Payload and does nothing further.
 */
package app.ads4;

public final class NoOpConsumer implements ValueSink {
  public static final NoOpConsumer INSTANCE = new NoOpConsumer();

  @Override
  public final void accept(Object x) {
    Payload p = (Payload) x;
  }
}
