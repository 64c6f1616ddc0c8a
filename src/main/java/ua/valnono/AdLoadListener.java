/*
 * Handles the native ad load result for the CyberAd activity. On failure it logs the error and
 * closes the activity. On success it builds the whole screen in code on the UI thread: a root
 * layout of the passed display size holding the banner container and a close button. The close
 * button and CyberAd's static close flag start disabled until a CloseCountdown re-enables both.
 * The AdEventListener attached to the ad finishes the same activity when the ad is clicked.
 */
package ua.valnono;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import app.settings.LongLog;

import ru.dalsanix.khd.app.R;

/**
 * ============================================================================
 * Экземпляр класса с событием загрузки рекламы
 * @param activity - экземпляр актуального класса кибер рекламы
 * @param screenWidth - ширина экрана для рекламы
 * @param screenHeight - высота экрана для рекламы
 * ============================================================================
 */
public class AdLoadListener implements NativeAdLoadListener {

    /** Экземпляр Кибер Рекламы */
    public final CyberAd activity;

    /** Ширина экрана для рекламы */
    public final int screenWidth;

    /** Высота экрана для рекламы */
    public final int screenHeight;


    /**
     * Constructor
     * @param activity - экземпляр актуального класса кибер рекламы
     * @param screenWidth - ширина экрана для рекламы
     * @param screenHeight - высота экрана для рекламы
     */
    public AdLoadListener(final CyberAd activity, final int screenWidth,
                          final int screenHeight) {
        // The activity is the one that receives the content view and is finished on close, failure
        // or ad click. The size is the display size measured in CyberAd.loadAd and is used only
        // for the root layout.
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }


    /** Callback для обработки события нажатия на кнопку закрытия рекламного блока */
    private void onCloseClicked (final View view) {
        // Tapping does nothing until the button is enabled, because the countdown keeps it
        // disabled for its first 5 seconds.
        activity.finish();
    }


    /**
     * Callback показа рекламы
     */
    private void showAd(
            final com.yandex.mobile.ads.nativeads.NativeAd nativeAd,
            final int displayWidth,
            final int displayHeight
    ) {
        // Any exception while building the views is only logged with its message. No fallback
        // content is set in that case.
        try {
            // Создаем блок рекламы
            final NativeBannerView nativeBannerView = new NativeBannerView(activity);
            nativeBannerView.setAd(nativeAd);
            final NativeAdEventListener listener = new AdEventListener(this);
            // The event listener keeps a reference to this listener so that an ad click can reach
            // the activity and finish it.
            nativeAd.setNativeAdEventListener(listener);
            // The banner and its container share this params object: full width, height wrapped to
            // content, centred horizontally.
            final RelativeLayout.LayoutParams adMeasures = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            adMeasures.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nativeBannerView.setLayoutParams(adMeasures);

            // Container for the ad banner
            final RelativeLayout linearLayout = new RelativeLayout(activity);
            linearLayout.setLayoutParams(adMeasures);
            linearLayout.addView(nativeBannerView);

            // White clickable strip laid over the top of the ad banner
            final RelativeLayout detector = new RelativeLayout(activity);
            // RelativeLayout draws later children on top, so this strip covers the top 50 pixels
            // of the banner. Because it is clickable, touches on that band are consumed by the
            // strip instead of reaching the ad.
            detector.setBackgroundResource(R.color.white);
            detector.setClickable(true);
            final RelativeLayout.LayoutParams detectorParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 50);
            detector.setLayoutParams(detectorParams);
            linearLayout.addView(detector);

            // Create the close button
            final Button closeButton = new Button(activity);

            // setFocusedByDefault exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                closeButton.setFocusedByDefault(true);
            }

            closeButton.setText("Закрыть");
            // The button and the static flag read by CyberAd.onBackPressed are switched off
            // together, so neither a tap nor the back key closes the ad before the countdown ends.
            closeButton.setEnabled(false);
            CyberAd.setCloseEnabled(false);

            // The countdown runs 5,000 ms with a 10 ms tick, so the label shows whole seconds
            // left. For example, 4,990 ms left gives 4,990 / 1000 = 4.
            new CloseCountdown(
                    this,
                    5_000L,
                    10L, // 10 ms
                    closeButton
            ).start();
            RelativeLayout.LayoutParams closeButtonParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );
            // Places the button at the top right, 10 pixels in from each edge, drawn above the
            // banner because it is added last.
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButtonParams.topMargin = 10;
            closeButtonParams.rightMargin = 10;
            closeButton.setLayoutParams(closeButtonParams);
            closeButton.setOnClickListener(this::onCloseClicked);

            final RelativeLayout rootLayout = new RelativeLayout(activity);
            rootLayout.setBackgroundResource(R.color.ad_color);

            // The root takes the exact measured display size rather than MATCH_PARENT.
            final RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                    displayWidth, displayHeight);
            rootLayout.setLayoutParams(rootParams);
            rootLayout.addView(linearLayout);
            rootLayout.addView(closeButton);
            activity.setContentView(rootLayout);

        } catch (Exception err) {
            LongLog.logLong("ERROREOOER", err.getMessage() + " / ");
        }
    }


    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        // The activity is closed after a failed load so that no empty screen stays open.
        LongLog.logLong("ADREEQUES", adRequestError.toString());
        activity.finish();
    }


    @Override
    public void onAdLoaded(com.yandex.mobile.ads.nativeads.NativeAd nativeAd) {
        // View creation must happen on the UI thread. runOnUiThread runs the block at once if
        // already on it, otherwise posts it.
        activity.runOnUiThread(() -> showAd(nativeAd, screenWidth, screenHeight));
    }
}
