// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which is not served here.
// The stand-in loader never hands one out.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void pause();

    void resume();

    void destroy();
}
