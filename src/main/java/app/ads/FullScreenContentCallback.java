/*
 * Callback for full-screen ad events; every method is an empty default, so subclasses override
 * only the events they need.
 */
package app.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShow(AdLoadError adError) {}

    public void onAdImpression() {}

    public void onAdShown() {}

    public void onAdDismissed() {}

    public void onAdLoaded() {}

    public void onAdClicked() {}

    public void onAdRecorded() {}
}
