/*
 * Intercepts resource requests from an ad web view, serves the MRAID script itself and passes
 * every other request to the base class. Each intercepted request is first reported to the view
 * listener. The last path segment of the URL then decides the route. For the MRAID script, the
 * overlay listener is told, a flag chosen by the view's fullscreen and expanded state supplies the
 * script text, and Diagnostics builds the response for the view's ad unit.
 */
package app.ads4;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import ads.loader.AdHelpers;
import app.ads2.AdServices;
import app.ads4.Diagnostics;

import java.io.File;
import java.util.Collections;
import java.util.Map;

public class AdWebViewClient extends AdViewBase {
    public AdWebViewClient(AdWebView webView, AdRequestSpec spec, boolean isFullscreen, SignalListener signalListener) {
        super(webView, spec, isFullscreen, new AdWebViewDelegate(webView, webView.getWebViewSettings(), new AdContextHelper(webView.getContext())), null, signalListener);
    }

    public final WebResourceResponse shouldInterceptRequest(WebView view, String url, Map headers) {
        // Returning null lets the WebView fetch the resource itself, as the WebViewClient contract
        // defines.
        if (!(view instanceof AdWebView)) {
            AdLogger2.logWarning("Tried to intercept request from a WebView that wasn't an AdWebView.");
            return null;
        }
        AdWebView adWebView = (AdWebView) view;
        AdViewListener viewListener = this.viewListener;
        if (viewListener != null) {
            viewListener.onInterceptRequest(url, headers, 1);
        }
        String name = new File(url).getName();
        if (!"mraid.js".equalsIgnoreCase(name)) {
            // A null header map is replaced with an empty one, so the base interception never
            // receives null headers.
            return super.interceptRequest(url, headers == null ? Collections.emptyMap() : headers);
        }
        if (adWebView.getOverlayListener() != null) {
            adWebView.getOverlayListener().onOverlayShown();
        }
        // Fullscreen wins over expanded: a fullscreen view gets mraidJsLocal, a non-fullscreen
        // expanded view gets mraidJsRemote, and any other view gets mraidJsDefault.
        FlagKey flagKey = adWebView.getAdSettings().isFullscreen() ? Flags.mraidJsLocal : adWebView.isExpanded() ? Flags.mraidJsRemote : Flags.mraidJsDefault;
        String mraidJs = (String) AdHelpers.getAdEventHelper().getFlagValue(flagKey);
        AdServices.ensureInitialized();
        return Diagnostics.createMraidResponse(adWebView.getContext(), adWebView.getAdConfig().adUnitId, mraidJs);
    }
}
