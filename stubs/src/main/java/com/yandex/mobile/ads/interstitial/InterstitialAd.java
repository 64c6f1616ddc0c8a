// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which is not served here.
// Loads nothing: every request ends, on the main thread, in onAdFailedToLoad (no fill); show() has nothing to show.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {
    private String adUnitId;
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        final InterstitialAdEventListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onAdFailedToLoad(new AdRequestError(AdRequestError.Code.NO_FILL,
                        "Ad request completed successfully, but there are no ads available."));
            }
        });
    }

    public void show() {
    }
}
