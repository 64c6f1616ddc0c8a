// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which is not served here.
package com.google.ads.interactivemedia.v3.api;

/**
 * Stores options that nothing reads; the IMA SDK applies them when its ads manager plays.
 */
public class AdsRenderingSettings {
    private boolean focusSkipButtonWhenAvailable;
    private boolean enableCustomTabs;
    private int loadVideoTimeout;
    private boolean enablePreloading;

    public void setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
        this.focusSkipButtonWhenAvailable = focusSkipButtonWhenAvailable;
    }

    public void setEnableCustomTabs(boolean enableCustomTabs) {
        this.enableCustomTabs = enableCustomTabs;
    }

    public void setLoadVideoTimeout(int loadVideoTimeout) {
        this.loadVideoTimeout = loadVideoTimeout;
    }

    public void setEnablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
    }
}
