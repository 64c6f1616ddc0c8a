package app.ads4;

import android.os.Bundle;

/**
 * Remote callback that completes a local result, with a session token when one is given.
 */
public final class SessionResultCallback extends BaseResultCallback {
  public final SessionHandler sessionHandler;
  public final ResultSink resultSink;

  public SessionResultCallback(
      final SessionHandler sessionHandler, final ResultSink resultSink) {
    this.sessionHandler = sessionHandler;
    this.resultSink = resultSink;
  }

  @Override
  public final void onResult(final Bundle result) {
    // Read the status code and the optional session token before completing the caller.
    final int statusCode = result.getInt("statusCode", 8150);
    final String authAddress = result.getString("sessionToken");
    final AdConfig3Builder builder = AdConfig3.create();
    builder.setCode(statusCode);
    if (authAddress != null) {
      builder.setSessionToken(authAddress);
    }
    resultSink.deliver(builder.build());
    if (statusCode == 8157) {
      sessionHandler.reset();
    }
  }
}
