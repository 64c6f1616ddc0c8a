/*
 * Error listener for a URL load. It logs a warning with the URL and the error text, then completes
 * the future with null, so waiters get a null result instead of an exception.
 */
package app.ads3;

import app.ads4.AdLogger2;
import app.ads4.ErrorListener;
import app.ads4.RequestError;

public final class UrlLoadErrorListener implements ErrorListener {

    public final String url;

    public final ResponseFuture callback;

    public UrlLoadErrorListener(RequestClient client, String str, ResponseFuture future) {
        this.url = str;
        this.callback = future;
    }

    @Override
    public final void onError(RequestError error) {
        String errorText = error.toString();
        // String.valueOf makes a null URL print as "null"; the capacity is only a sizing hint.
        StringBuilder sb = new StringBuilder(13 + String.valueOf(this.url).length() + String.valueOf(errorText).length());
        sb.append("Failed to load URL: ");
        sb.append(this.url);
        sb.append("\n");
        sb.append(errorText);
        AdLogger2.warn(sb.toString());
        this.callback.complete(null);
    }
}
