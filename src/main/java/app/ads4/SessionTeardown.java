/*
 * Tears down an ad web view when applied, ignoring its input. It clears the cache only if the
 * session needs cleanup, then stops the ad and pauses the view. Last, it returns the signal
 * state's telemetry as the function result.
 */
package app.ads4;

public final class SessionTeardown implements ThrowingFunction {
  public final AdWebView webView;
  public final EventSource source;
  public final AbstractAdSignalState resultProvider;
  public final AdSlot session;

  public SessionTeardown(
      final EventSource source,
      final AdWebView webView,
      final AdSlot session,
      final AbstractAdSignalState resultProvider) {
    this.source = source;
    this.webView = webView;
    this.session = session;
    this.resultProvider = resultProvider;
  }

  @Override
  public Object apply(final Object input) {
    final AdWebView webView = this.webView;
    if (session.needsCleanup) {
      webView.clearCache();
    }
    final AbstractAdSignalState resultProvider = this.resultProvider;
    // The ad is stopped before the view is paused.
    webView.stopAd();
    webView.onPause();
    return resultProvider.getTelemetry();
  }
}
