/*
 * Loads one interstitial ad with the full-screen unit id from tmdb.getFullKey and shows it from
 * the load callback. A failed load is only logged under "DONATE_AD", and closing the ad does
 * nothing further.
 */
package ads;

import android.app.Activity;

import com.pellato.global.frameworks.tmdb;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.settings.LongLog;

/**
 * The "watch an ad" button of the Donate screen: a full-screen ad on the user's request, shown
 * when it has loaded.
 */
public class AdsHelper {

    public static void show(final Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(tmdb.getFullKey());
        interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The load is asynchronous and may finish after the user has left. Showing is
                // skipped when the activity is finishing.
                if (!activity.isFinishing()) interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                LongLog.logLong("DONATE_AD", adRequestError.toString());
            }

            @Override
            public void onAdDismissed() {
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
