/*
 * Runnable that tells the web view its window visibility changed, sending "isVisible" as the text
 * "true" or "false" from the captured flag.
 */
package app.ads4;

public final class WindowVisibilityNotifier implements Runnable {
    public final AdWebView webView;
    public final boolean visible;

    public WindowVisibilityNotifier(AdWebView webView, boolean visible) {
        this.webView = webView;
        this.visible = visible;
    }

    @Override
    public final void run() {
        AdWebView.sendEvent(this.webView, "windowVisibilityChanged", new String[]{"isVisible", String.valueOf(this.visible)});
    }
}
