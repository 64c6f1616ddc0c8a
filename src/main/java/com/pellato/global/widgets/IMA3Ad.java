/*
 * Shows a standalone full-screen IMA interstitial video ad, started with launch, and closes itself
 * when the ad finishes, fails twice or the content completes; it sets no result. The nested
 * VideoFragment builds the IMA loader once its views exist and requests the VallaerPrefs tag. On
 * the first error it retries once with the Salaser2Prefs tag, tracked by fallbackUsed. onCreate
 * skips everything when the stored tag equals "null" in any case. Otherwise it blocks the back
 * button until a five-second countdown runs out.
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

import app.settings.Salaser2Prefs;
import app.settings.VallaerPrefs;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class IMA3Ad extends AppCompatActivity {

    /**
     * Set only when the countdown finishes; until then a back press shows a toast instead of
     * closing.
     */
    public boolean countdownDone;
    /**
     * Whole seconds left on the countdown, as shown in the refusal toast.
     */
    public long secondsLeft;
    /**
     * Holds the content player, the ad container and the IMA objects. onCreateView binds the views
     * before onActivityCreated builds the loader and sends the first request.
     */
    public static class VideoFragment extends Fragment implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

        public AdVideoPlayer videoPlayer;
        public AdsLoader adsLoader;
        public AdsManager adsManager;
        public ImaSdkFactory sdkFactory;
        public ViewGroup adContainer;
        /**
         * True while an ad holds playback; decides whether pause and resume go to the ad manager
         * or the content player.
         */
        public boolean contentPaused;
        /**
         * False until the first load error. As an instance field it starts fresh with each new
         * fragment, allowing exactly one retry per fragment.
         */
        public boolean fallbackUsed;
        public TextView serviceTitleView;
        public Fragment hostFragment;
        public MaterialProgressBar progressBar;
        
        @Override
        public void onResume() {
            // A running ad resumes through the manager; otherwise the content player resumes.
            if (adsManager != null && contentPaused) {
                adsManager.resume();
            } else {
                videoPlayer.play();
            }
            super.onResume();
        }

        /**
         * Only tears down the manager and finishes the activity, returning nothing to the caller;
         * exceptions during teardown are ignored.
         */
        public final void releaseAndFinish() {
            try {
                if (adsManager != null) {
                    adsManager.destroy();
                    adsManager = null;
                }
                if (adsLoader != null) {
                    adsLoader = null;
                }
                hostFragment.getActivity().finish();
            } catch (Exception e) {
                // do nothing
            }

        }

        /**
         * Requests the tag asynchronously, muted with autoplay and a 60-second VAST timeout. The
         * outcome reaches the loaded listener or onAdError.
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
                    // Reports "not ready" while an ad plays, the player is missing or the duration
                    // is zero or less; otherwise it reports the content position and duration.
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
            // Mirrors onResume for pausing.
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
            sdkFactory = ImaSdkFactory.getInstance();
            ImaSdkSettings settings = sdkFactory.createImaSdkSettings();
            AdDisplayContainer container = sdkFactory.createAdDisplayContainer();
            container.setAdContainer(adContainer);

            // The loader is bound to a container wrapping adContainer, which onCreateView has
            // already set.
            adsLoader = sdkFactory.createAdsLoader(getContext(), settings, container);

            adsLoader.addAdErrorListener(this);
            adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    // Kept on the fragment for the lifecycle and event handlers. Playback starts
                    // only when LOADED arrives after init.
                    adsManager = adsManagerLoadedEvent.getAdsManager();
                    adsManager.addAdErrorListener(VideoFragment.this);
                    adsManager.addAdEventListener(VideoFragment.this);
                    AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance()
                            .createAdsRenderingSettings();
                    // Only a 30-second media load timeout and preloading are configured for this
                    // screen.
                    adsRenderingSettings.setLoadVideoTimeout(30000);
                    adsRenderingSettings.setEnablePreloading(true);
                    adsManager.init(adsRenderingSettings);
                }
            });

            videoPlayer.addVideoCompletedListener(new AdVideoPlayer.VideoCompletedListener() {
                @Override
                public void onVideoCompleted() {
                    // Content completion closes the screen, then tells the loader the content is
                    // over.
                    handleVideoCompleted();
                    if (getAdsLoader() != null) {
                        getAdsLoader().contentComplete();
                    }
                }
            });
            // Starts with the interstitial tag. Salaser2Prefs (backup tag) is the only fallback.
            requestAds(VallaerPrefs.getVallaer(App.getPellatoContext()));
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
            // Uses a fixed string resource instead of a service name, since this screen receives
            // no extras.
            serviceTitleView.setText(R.string.ads);

            return view;
        }
        private void handleVideoCompleted() {
            releaseAndFinish();
        }

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            try {
                // The first error retries with the backup tag, the second one closes the screen.
                if (fallbackUsed) {
                    YandexMetrica.reportEvent("IMA3Ad_ERROR",
                            new JSONObject()
                                    .put("message", adErrorEvent.getError().getMessage())
                                    .toString()
                    );
                    releaseAndFinish();
                } else {
                    fallbackUsed = true;
                    requestAds(Salaser2Prefs.getSalaser2());
                }
            } catch (JSONException ignored) {}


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
                        try {
                            YandexMetrica.reportEvent("IMA3Ad_LOADED",
                                    new JSONObject()
                                            .put("status", "true")
                                            .toString()
                            );
                        } catch (JSONException ignored) {}
                        // Hides the loading spinner once an ad is ready, then starts playback.
                        progressBar.setVisibility(View.GONE);
                        adsManager.start();
                        break;
                    case ALL_ADS_COMPLETED:
                        // Unlike the launch-result screen, there is no stage check: any completion
                        // with a live manager reports, destroys the manager and closes.
                        if (adsManager != null) {
                            try {
                                YandexMetrica.reportEvent("IMA3Ad_COMPLETED",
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

    /**
     * Starts the screen without extras and without expecting a result.
     */
    public static void launch(Activity host) {
        Intent i = new Intent(host, IMA3Ad.class);
        host.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // Before the timer's onFinish, the press shows a toast with the remaining seconds instead
        // of closing.
        if (countdownDone) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, String.format("Закрыть можно через %d сек.", secondsLeft), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means no fragment is created and no ad is requested.
        if (VallaerPrefs.getVallaer(App.getPellatoContext())
                .equalsIgnoreCase("null")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_ima_3);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().hide();
        // A 5-second timer ticking every 10 ms. Integer division floors the value, so 4200 ms left
        // shows 4 and the last second shows 0.
        new CountDownTimer(5000, 10){
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = millisUntilFinished/1000;
            }
            @Override
            public void onFinish() {
                countdownDone = true;
                secondsLeft = 0;
            }
        }.start();
    }
}
