/*
 * Runnable that holds a context, ad unit id, request and callback, and on run creates an
 * InterstitialAdLoader for the context and id, then starts a load with the request's getRequest()
 * value and the callback. An IllegalStateException from creating the loader or from load is
 * reported through ErrorReporter for the same context, so run never throws it.
 */
package app.ads7;

import android.content.Context;

import app.ads.AdRequest2;

import app.ads4.ErrorReporter;
import app.ads4.InterstitialAdLoader;

/**
 * Loads an interstitial ad.
 *
 */
public final class AdLoadTask implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final AdRequest2 adRequest;
    public final AdLoadCallback callback;

    public AdLoadTask(Context context, String adUnitId, AdRequest2 adRequest,
                      AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        AdRequest2 adRequest = this.adRequest;
        AdLoadCallback callback = this.callback;

        try {
            InterstitialAdLoader interstitialAd = new InterstitialAdLoader(context, adUnitId);
            interstitialAd.load(adRequest.getRequest(), callback);

        } catch (IllegalStateException e) {
            // Report the failure instead of letting it propagate.
            ErrorReporter.forContext(context).report(e, "InterstitialAd.load");
        }
    }
}
