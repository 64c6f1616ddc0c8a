/*
 * Single no-argument completion hook; AuthCompleteListener fires it after refreshing an AdWebView.
 */
package app.ads4;

public interface Callback5 {
    void onComplete();
}
