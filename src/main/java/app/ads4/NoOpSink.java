/*
 * Key handler that adds no members of its own, exposed as a single shared instance.
 */
package app.ads4;

public final class NoOpSink implements KeyHandler {
  public static final NoOpSink INSTANCE = new NoOpSink();

}
