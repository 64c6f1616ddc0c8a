/*
 * Wraps a WebView after turning JavaScript on in that view's own settings, then runs the base
 * class initialize on it.
 */
package app.ads4;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public final class JavaScriptWebView extends BaseWebView {

  /** Initializes a {@link JavaScriptWebView} instance. */
  @SuppressLint("SetJavaScriptEnabled")
  public JavaScriptWebView(final WebView webView) {
    if (!webView.getSettings().getJavaScriptEnabled()) {
      webView.getSettings().setJavaScriptEnabled(true);
    }
    initialize(webView);
  }
}
