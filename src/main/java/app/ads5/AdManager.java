package app.ads5;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellato.global.frameworks.tmdb;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

import app.settings.ActivationCheck;
import app.settings.AdsTvType;
import app.settings.LongLog;
import ua.valnono.CyberAd;

/**
 * The ads of the app's screens: a sticky banner at the bottom of a screen and a full-screen ad when
 * the user comes back from playback. The ads come from Yandex Mobile Ads with the unit ids of
 * tmdb.getBannerKey/getFullKey (remote config "rsabid"/"rsafid" override the built-in ones). An
 * activated app shows none.
 */
public class AdManager {

    /**
     * Marks the banner view, so a later load can find the one already on screen and replace it
     * instead of stacking a second.
     */
    private static final String BANNER_TAG = "app.ads5.AdManager.banner";

    /**
     * Ads are off once the app is activated.
     */
    public static boolean isAdsDisabled(Context context) {
        return ActivationCheck.isActivated(context);
    }

    /**
     * Requests a banner; one that arrives is pinned to the bottom of the screen, in place of the
     * banner an earlier start may have left there.
     */
    public static void loadBannerAd(final Activity activity) {
        if (isAdsDisabled(activity)) return;
        final BannerAdView bannerAdView = new BannerAdView(activity);
        bannerAdView.setAdUnitId(tmdb.getBannerKey());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The sticky size takes the width in dp: 1080 px at density 2.625 gives 411 dp.
        bannerAdView.setAdSize(AdSize.stickySize((int) (metrics.widthPixels / metrics.density)));
        bannerAdView.setTag(BANNER_TAG);
        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The banner arrives asynchronously; a screen that is closing by then gets none.
                if (activity.isFinishing()) return;
                // The old banner is removed first, so only one is attached even when onStart runs
                // again.
                View old = activity.getWindow().getDecorView().findViewWithTag(BANNER_TAG);
                if (old != null) ((ViewGroup) old.getParent()).removeView(old);
                // Added as an extra layer over the content, pinned to the bottom; the content
                // itself is not resized.
                activity.addContentView(bannerAdView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM));
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                // A failed banner is only logged, and the screen stays as it was.
                LongLog.logLong("BANNER", adRequestError.toString());
            }
        });
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The main screen's start: its banner.
     */
    public static void onStart(Activity activity) {
        loadBannerAd(activity);
    }

    /**
     * Shows a full-screen ad. With finish true the screen closes when the ad is closed, or at once
     * when ads are off, or when no ad came. With the TV ad type ("ytvad") the full-screen native ad
     * of CyberAd is shown instead of an interstitial.
     */
    public static void showInterstitialOrFinish(final Activity activity, final boolean finish) {
        // With ads off, the screen closes at once when asked.
        if (isAdsDisabled(activity)) {
            if (finish) activity.finish();
            return;
        }
        // The TV type relaunches CyberAd and closes without waiting for that ad to be closed.
        if (AdsTvType.isAdsTvType()) {
            CyberAd.relaunch();
            if (finish) activity.finish();
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(tmdb.getFullKey());
        interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The screen is already closing, so the ad is dropped.
                if (activity.isFinishing()) return;
                interstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(AdRequestError adRequestError) {
                LongLog.logLong("INTERSTITIAL", adRequestError.toString());
                // A failed load gets no dismiss callback, so a screen that should close is closed
                // here.
                if (finish) activity.finish();
            }

            @Override
            public void onAdDismissed() {
                // The screen closes only after the user closes the ad, so the ad stays on top
                // until then.
                if (finish) activity.finish();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The name Kholobok calls showInterstitialOrFinish by.
     */
    public static void interstitialOrFinish(Activity activity, boolean finish) {
        showInterstitialOrFinish(activity, finish);
    }
}
