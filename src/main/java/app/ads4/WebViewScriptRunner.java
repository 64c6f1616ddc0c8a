/*
 * Runnable that captures a WebView and a script string. When run, it passes both to the static
 * WebViewController.evaluateScript, so evaluation happens on whichever thread executes it.
 */
package app.ads4;

import android.webkit.WebView;

public final class WebViewScriptRunner implements Runnable {
    public final WebViewController owner;
    public final WebView webView;
    public final String script;

    public WebViewScriptRunner(WebViewController owner, WebView webView, String script) {
        this.owner = owner;
        this.webView = webView;
        this.script = script;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebViewController.evaluateScript(this.webView, this.script);
    }
}
