/*
 * The input must be a JsSession that is also a JsEngine; anything else fails with
 * ClassCastException before end is called.
 */
package app.ads4;

import app.ads4.Diagnostics;

// Ends the JavaScript session it receives.
public final class JsSessionEndCallback implements Consumer2 {
  public JsSessionEndCallback(ReleasableResource unused) {}

  @Override
  public void accept(Object input) {
    JsSession session = (JsSession) input;
    Diagnostics.info("Ending javascript session.");
    ((JsEngine) session).end();
  }
}
