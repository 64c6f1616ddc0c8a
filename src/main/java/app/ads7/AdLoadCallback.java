package app.ads7;

import app.ads.AdLoaderCallback;

/**
 * Callback for interstitial ad loads.
 *
 */
public abstract class AdLoadCallback extends AdLoaderCallback<InterstitialAd> {}
