/*
 * Final ParsingException whose two constructors pass the cause, type and optional message
 * unchanged to the superclass.
 */
package app.ads4;

public final class ParseFailure extends ParsingException {

  public ParseFailure(String message, Throwable cause, int type) {
    super(message, cause, type);
  }

  public ParseFailure(Throwable cause, int type) {
    super(cause, type);
  }
}
