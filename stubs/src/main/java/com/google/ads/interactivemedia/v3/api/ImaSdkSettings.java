// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which is not served here.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private int maxRedirects = 4;

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }
}
