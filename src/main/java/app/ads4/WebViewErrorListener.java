/*
 * Turns a web view load outcome into a ResultFuture2 result. Success completes it with null, and
 * failure completes it exceptionally with a message carrying the error code, description and
 * failing URL.
 */
package app.ads4;

public final class WebViewErrorListener implements ResultCallback {

    public final ResultFuture2 errorCallback;

    public WebViewErrorListener(ResultFuture2 resultFuture2) {
        this.errorCallback = resultFuture2;
    }

    @Override
    public final void onPageLoaded(boolean z10, int errorCode, String description, String failingUrl) {
        if (z10) {
            this.errorCallback.set(null);
            return;
        }
        this.errorCallback.setException(new Exception("Ad Web View failed to load. Error code: " + errorCode + ", Description: " + description + ", Failing URL: " + failingUrl));
    }
}
