/*
 * WebView client for API 21 and up that passes each intercepted request's URL string and headers
 * to interceptRequest from AdWebViewClient.
 */
package app.ads4;

import android.annotation.TargetApi;

@TargetApi(21)
public final class WebRequestInterceptor extends AdWebViewClient {

    public WebRequestInterceptor(AdWebView webView, AdRequestSpec config, boolean verbose, SignalListener callback) {
        super(webView, config, verbose, callback);
    }

    @Override
    public final android.webkit.WebResourceResponse shouldInterceptRequest(
            android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        // A null request or URL returns null, which lets the WebView load the resource itself.
        if (request == null || request.getUrl() == null) {
            return null;
        }

        return interceptRequest(view, request.getUrl().toString(), request.getRequestHeaders());
    }
}
