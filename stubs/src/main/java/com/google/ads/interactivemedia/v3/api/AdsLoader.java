// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which is not served here.
// An ad request finds no ad: each request ends, on the main thread, in an error event to the error listeners
// (as the SDK reports an empty VAST answer); no AdsManager is ever loaded.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final ImaSdkSettings settings;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader(ImaSdkSettings settings) {
        this.settings = settings;
    }

    public ImaSdkSettings getSettings() {
        return settings;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    /**
     * Nothing in the request is read; the SDK would fetch its ad tag URL.
     */
    public void requestAds(AdsRequest request) {
        final AdErrorEvent event = new AdErrorEvent(new AdError("No ads in the VAST response"));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                listener.onAdError(event);
            }
        });
    }

    public void contentComplete() {
    }
}
