/*
 * Runs when obtaining a JavaScript engine is rejected: it logs, fails the pending result future
 * with a JsEngineException, then releases the held engine resource.
 */
package app.ads4;

import app.ads4.Diagnostics;

public final class JsEngineRejectHandler implements Callback {
  public final ResultFuture2 callback;
  public final ReleasableResource engine;

  public JsEngineRejectHandler(JsEngineFactory callback, ResultFuture2 callback2, ReleasableResource engine) {
    this.callback = callback2;
    this.engine = engine;
  }

  @Override
  public void invoke() {
    Diagnostics.info("callJs > getEngine: Promise rejected");
    JsEngineException exception = new JsEngineException("Unable to obtain a JavascriptEngine.");
    callback.setException(exception);
    engine.release();
  }
}
