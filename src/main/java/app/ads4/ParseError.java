/*
 * Wraps a causing throwable in a ContentException subclass without adding a message.
 */
package app.ads4;

public final class ParseError extends ContentException {

  public ParseError(Throwable cause) {
    super(cause);
  }
}
