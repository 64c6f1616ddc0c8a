/*
 * Reacts to any finished result, ignoring its arguments, by clearing the shared store, refreshing
 * the web view and then firing that view's completion callback, in that order.
 */
package app.ads4;

public final class AuthCompleteListener implements ResultCallback {
    public final AdView2 stateStore;
    public final AdWebView session;

    public AuthCompleteListener(AdView2 adView2, AdWebView adWebView) {
        this.stateStore = adView2;
        this.session = adWebView;
    }

    @Override // app.ads4.ResultCallback
    public final void onResult(boolean success, int code, String first, String second) {
        this.stateStore.clear();
        AdWebView webView = this.session;
        webView.refresh();
        webView.getCallback().onComplete();
    }
}
