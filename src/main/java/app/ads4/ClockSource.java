/*
 * Wraps one EventSink2, fixed at construction and exposed through a public field and a getter.
 */
package app.ads4;

public final class ClockSource {
  public final EventSink2 delegate;

  public ClockSource(EventSink2 delegate) {
    this.delegate = delegate;
  }

  public final EventSink2 getDelegate() {
    return this.delegate;
  }
}
