/*
 * Checked exception for a failed web view setup that keeps the supplied cause.
 */
package app.ads4;

public final class WebViewInitException extends Exception {
    public WebViewInitException(String message, Throwable cause) {
        super("Webview initialization failed.", cause);
    }
}
