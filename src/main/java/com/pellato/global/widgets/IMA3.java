/*
 * Shows a full-screen IMA video ad before handing a content item back to the activity that started
 * it. The result always carries the item's title, URL, id, URI list and title list unchanged, plus
 * "ads" set to true. onCreate copies those extras into static fields, which the nested
 * VideoFragment reads whenever it rebuilds the result and picks an ad tag. The fragment walks
 * through up to three ad tags, moving on after each load error. Once an ad completes, the content
 * completes or the last tag fails, it finishes the host activity. Back presses are refused until a
 * ten-second countdown ends.
 */
package com.pellato.global.widgets;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.pellato.filmix.Widgets.AdVideoPlayer;
import com.pellato.global.frameworks.App;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;

import app.settings.Salaser2Prefs;
import app.settings.WalaUrlSettings;
import app.settings.LongLog;
import app.settings.AlaserUrlPrefs;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class IMA3 extends AppCompatActivity {
    /**
     * The static fields below are filled from the launching intent in onCreate and read back by
     * the fragment, so they hold the values of the most recent launch.
     */
    public static String title = "";
    public static String url = "";
    public static String itemId = "";
    public static String serviceTitle = "";
    /**
     * Set only in the ad-showing branch of onCreate; the fragment calls setResult on it, so it
     * must be set before the fragment's onActivityCreated runs.
     */
    public static Activity hostActivity;
    public static ArrayList<String> uris;
    public static String[] titles;
    /**
     * Selects the next ad tag on error: 0 means the AlaserUrlPrefs tag is in flight, 1 the
     * Salaser2Prefs tag, and 2 the WalaUrlSettings tag or an ad already loaded. It is static, so
     * onCreate resets it to 0 on each launch.
     */
    public static int adStage;
    /**
     * Whole seconds left on the back-button countdown, written by the timer ticks and shown in the
     * refusal toast.
     */
    public long secondsLeft;
    /**
     * Becomes true only when the countdown finishes; until then onBackPressed does not close the
     * screen.
     */
    public boolean countdownDone;

    
    /**
     * Hosts the content player and the IMA loader and manager. onCreateView must bind adContainer
     * and videoPlayer before onActivityCreated builds the loader and sends the first request,
     * which the fragment lifecycle order guarantees.
     */
    public static class VideoFragment extends Fragment implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

        public AdVideoPlayer videoPlayer;
        public AdsLoader adsLoader;
        public AdsManager adsManager;
        public ImaSdkFactory sdkFactory;
        public ViewGroup adContainer;
        /**
         * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED; onPause and onResume
         * use it to send playback control to the ad manager rather than the content player.
         */
        public boolean contentPaused;
        public TextView serviceTitleView;
        public MaterialProgressBar progressBar;
        public Fragment hostFragment;

        @Override
        public void onResume() {
            // While an ad holds playback, only the ad manager resumes; otherwise the content
            // player does.
            if (adsManager != null && contentPaused) {
                adsManager.resume();
            } else {
                videoPlayer.play();
            }
            super.onResume();
        }

        /**
         * Sets the same result extras again right before finishing, so the caller gets the item
         * back whichever path (ad completion, content completion or last error) closes the screen.
         */
        public final void releaseAndFinish() {
            Intent intent = new Intent();
            intent.putExtra("ads", true);
            intent.putExtra("t", title);
            intent.putExtra("u", url);
            intent.putExtra("id", itemId);
            intent.putExtra("uris", uris);
            intent.putExtra("titles", titles);
            hostActivity.setResult(RESULT_OK, intent);
            try {
                // The manager is destroyed and cleared here unless ALL_ADS_COMPLETED already did
                // that, so a second call skips it.
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                if (adsLoader != null) {
                    adsLoader = null;
                }
                hostFragment.getActivity().finish();
            } catch (Exception ignored) {
            }
        }

        /**
         * Sends an asynchronous request for the given tag, muted with autoplay and a 60-second
         * VAST load timeout. The answer arrives either at the loaded listener set up in
         * onActivityCreated or at onAdError.
         */
        public final void requestAds(String tag) {
            sdkFactory.createAdDisplayContainer().setAdContainer(adContainer);
            AdsRequest request = sdkFactory.createAdsRequest();
            request.setAdTagUrl(tag);
            request.setAdWillAutoPlay(true);
            request.setVastLoadTimeout(60000);
            request.setAdWillPlayMuted(true);
            request.setContentProgressProvider(new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    // Reports "not ready" while an ad holds playback, while the player is missing,
                    // or while the duration is still unknown (zero or less). Otherwise it reports
                    // the content position against its duration.
                    if (isContentPaused() || videoPlayer == null || videoPlayer.getDuration() <= 0) {
                        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                    }
                    return new VideoProgressUpdate(videoPlayer.getCurrentPosition(),
                            videoPlayer.getDuration());
                }
            });
            adsLoader.requestAds(request);
        }
        
        @Override
        public void onPause() {
            // Mirrors onResume: a running ad is paused through the manager, and content through
            // the player.
            if (adsManager != null && contentPaused) {
                adsManager.pause();
            } else {
                videoPlayer.pause();
            }
            super.onPause();
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            hostFragment = this;
            // The result is set before any ad event, so a back press after the countdown still
            // returns the item even if no ad ever loads.
            Intent intent = new Intent();

            intent.putExtra("ads", true);
            intent.putExtra("t", title);
            intent.putExtra("u", url);
            intent.putExtra("id", itemId);
            intent.putExtra("uris", uris);
            intent.putExtra("titles", titles);
            hostActivity.setResult(RESULT_OK, intent);

            sdkFactory = ImaSdkFactory.getInstance();
            ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
            AdDisplayContainer container = sdkFactory.createAdDisplayContainer();
            container.setAdContainer(adContainer);

            // The loader is tied to a display container wrapping adContainer, which onCreateView
            // has already bound.
            adsLoader = sdkFactory.createAdsLoader(getContext(), settings, container);

            // Allows up to 10 wrapper redirects before the ad response counts as failed.
            adsLoader.getSettings().setMaxRedirects(10);

            adsLoader.addAdErrorListener(this);
            adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    // Stored on the fragment so the event handlers and lifecycle methods can reach
                    // it. init only prepares the ad; playback starts when LOADED reaches
                    // onAdEvent.
                    adsManager = adsManagerLoadedEvent.getAdsManager();
                    adsManager.addAdErrorListener(VideoFragment.this);
                    adsManager.addAdEventListener(VideoFragment.this);
                    AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance()
                            .createAdsRenderingSettings();
                    adsRenderingSettings.setFocusSkipButtonWhenAvailable(true);
                    adsRenderingSettings.setEnableCustomTabs(true);
                    // Gives ad media 30 seconds to load, preloads it, and focuses the skip button
                    // once one appears.
                    adsRenderingSettings.setLoadVideoTimeout(30000);
                    adsRenderingSettings.setEnablePreloading(true);
                    adsManager.init(adsRenderingSettings);
                }
            });

            videoPlayer.addVideoCompletedListener(new AdVideoPlayer.VideoCompletedListener() {
                @Override
                public void onVideoCompleted() {
                    // Finishing the content video closes the screen the same way a finished ad
                    // does, then tells the loader the content is over.
                    handleVideoCompleted();
                    if (getAdsLoader() != null) {
                        getAdsLoader().contentComplete();
                    }
                }
            });

            // First tag at stage 0; onAdError chooses the later ones.
            requestAds(AlaserUrlPrefs.getAlaserUrl(App.getPellatoContext()));
        }
        
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view;
            view = inflater.inflate(R.layout.fragment_video_3, container, false);
            videoPlayer = (AdVideoPlayer) view.findViewById(R.id.sampleVideoPlayer);
            adContainer = (ViewGroup) view.findViewById(R.id.videoPlayerWithAdPlayback);
            progressBar = view.findViewById(R.id.ads_progress);
            serviceTitleView = view.findViewById(R.id.ads_service_title);
            // Fills the ads_format string resource with the service name taken from the launching
            // intent.
            serviceTitleView.setText(String.format(App.getPellatoContext().getString(R.string.ads_format), serviceTitle));
            return view;
        }
        
        private void handleVideoCompleted() {
            releaseAndFinish();
        }
        
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            try {
                // Logs the error together with the stage it happened at, before that stage is
                // advanced.
                LongLog.logLong("ADERROR", adErrorEvent.getError().getMessage() + " / ENDOFAD: " + adStage);
                // Each error moves on to the next ad tag; after the last one the screen closes.
                if (adStage == 0) {
                    adStage = 1;
                    requestAds(Salaser2Prefs.getSalaser2());
                } else if (adStage == 1) {
                    adStage = 2;
                    requestAds(WalaUrlSettings.getWalaUrl());
                } else {
                    YandexMetrica.reportEvent("IMA3_ERROR",
                            new JSONObject()
                                .put("message", adErrorEvent.getError().getMessage())
                                    .toString()
                    );
                    releaseAndFinish();

                }
            } catch (Exception e) {
                LongLog.logLong("CATCH", e.getMessage() + " / ");
            }
        }

        private boolean isContentPaused() {
            return contentPaused;
        }

        private AdsLoader getAdsLoader() {
            return adsLoader;
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            try {
                switch (adEvent.getType()) {
                    case LOADED:
                        // Marks the run as past the fallback tags, so later errors close the
                        // screen and the ALL_ADS_COMPLETED guard below passes.
                        adStage = 2;
                        try {
                            YandexMetrica.reportEvent("IMA3_LOADED",
                                    new JSONObject()
                                            .put("status", "true")
                                            .toString()
                            );
                        } catch (JSONException ignored) {}
                        // The spinner stays up until an ad is actually ready, then the ad starts.
                        progressBar.setVisibility(View.GONE);
                        adsManager.start();
                        break;
                    case ALL_ADS_COMPLETED:
                        // The stage check means completion is acted on only after a load or on the
                        // last tag. The manager is destroyed here first, so releaseAndFinish finds
                        // it null.
                        if (adStage > 1 && adsManager != null) {
                            try {
                                YandexMetrica.reportEvent("IMA3_COMPLETED",
                                        new JSONObject()
                                                .put("status", "true")
                                                .toString()
                                );
                            } catch (JSONException ignored) {}
                            adsManager.destroy();
                            adsManager = null;
                            releaseAndFinish();
                        }
                        break;
                    case CONTENT_PAUSE_REQUESTED:
                        // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                        // ad is played.
                        contentPaused = true;
                        videoPlayer.pause();
                        break;
                    case CONTENT_RESUME_REQUESTED:
                        // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                        // and you should start playing your content.
                        contentPaused = false;
                        videoPlayer.play();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    @Override
    public void onBackPressed() {

        // The result is rebuilt on every back press, so a close after the countdown returns the
        // item unchanged.
        Intent intent = new Intent();
        intent.putExtra("ads", true);
        intent.putExtra("t", title);
        intent.putExtra("u", url);
        intent.putExtra("id", itemId);
        intent.putExtra("uris", uris);
        intent.putExtra("titles", titles);
        setResult(RESULT_OK, intent);
        // Before the timer's onFinish, the press only shows a toast with the seconds left, for
        // example 3 when 3500 ms remain.
        if (countdownDone) {
            super.onBackPressed();
        } else {
            Toast.makeText(hostActivity, String.format("Закрыть можно через %d сек.", secondsLeft), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset because the static stage may still hold its value from an earlier launch.
        adStage = 0;
        // Ads are switched off: hand the result back right away.
        if (AlaserUrlPrefs.getAlaserUrl(this).contains("null.cc")) {
            // Both branches read the same extras, so the result can be returned whether or not an
            // ad is shown.
            serviceTitle = getIntent().getExtras().getString("service");
            title = getIntent().getExtras().getString("t");
            url = getIntent().getExtras().getString("u");
            itemId = getIntent().getExtras().getString("id");
            uris = getIntent().getExtras().getStringArrayList("uris");
            titles = getIntent().getExtras().getStringArray("titles");

            // Returns the item at once and finishes without inflating any layout, so no fragment
            // or ad request is created.
            Intent intent = new Intent();
            intent.putExtra("ads", true);
            intent.putExtra("t", title);
            intent.putExtra("u", url);
            intent.putExtra("id", itemId);
            intent.putExtra("uris", uris);
            intent.putExtra("titles", titles);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            serviceTitle = getIntent().getExtras().getString("service");
            title = getIntent().getExtras().getString("t");
            url = getIntent().getExtras().getString("u");
            itemId = getIntent().getExtras().getString("id");
            uris = getIntent().getExtras().getStringArrayList("uris");
            titles = getIntent().getExtras().getStringArray("titles");
            // Full screen with hidden navigation, the screen kept on and the action bar hidden,
            // for the whole time the ad is shown.
            setContentView(R.layout.activity_ima_3s);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getSupportActionBar().hide();
            // Published for the fragment, which sets the result on this activity.
            hostActivity = this;
            Intent intent = new Intent();
            intent.putExtra("ads", true);
            intent.putExtra("t", title);
            intent.putExtra("u", url);
            intent.putExtra("id", itemId);
            intent.putExtra("uris", uris);
            intent.putExtra("titles", titles);
            setResult(RESULT_OK, intent);
            // A 10-second timer ticking every 10 ms. Integer division floors the value, so 9999 ms
            // shows 9 and the final second shows 0 before onFinish sets the flag.
            new CountDownTimer(10000, 10) {
                @Override
                public void onTick(long millisUntilFinished) {
                    secondsLeft = millisUntilFinished / 1000;
                }

                @Override
                public void onFinish() {
                    countdownDone = true;
                    secondsLeft = 0;
                }
            }.start();

        }
    }

}
