package app.analytics;

/**
 * Internal class used to hold states of parsing.
 *
 */
public final class ParserState {

  public final ExtensionRegistry reader;

  /**
   * Object value of the parse result
   */
  public Object payload;

  /**
   * Long value of the parse result
   */
  public long value;

  /**
   * Int value of the parse result
   */
  public int tag;

  /**
   * Creates a state that wrap an extension registry.
   */
  public ParserState(ExtensionRegistry reader) {
    // A registry is required; null fails at construction rather than later in parsing.
    if (reader == null) {
      throw new NullPointerException();
    }
    this.reader = reader;
  }
}
