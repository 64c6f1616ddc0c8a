/*
 * Load callback requiring failure and completion handlers; other hooks do nothing by default.
 */
package app.ads;

public abstract class AdLoadCallbackBase {
    public abstract void onFailure();

    public abstract void onComplete();

    public void onError(AdError adError) {}

    public void onStart() {}

    public void onSuccess() {}
}
