/*
 * Function that registers the stored key and GmsgHandler on the JsSession it receives and returns
 * that same session.
 */
package app.ads4;

public final class TagApplier implements ThrowingFunction {
  public final String key;
  public final GmsgHandler value;

  public TagApplier(String key, GmsgHandler value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public Object apply(Object tag) {
    JsSession session = (JsSession) tag;
    session.addHandler(key, value);
    return session;
  }
}
