// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which is not served here.
package com.yandex.mobile.ads.nativeads;

import java.util.Map;

/**
 * Keeps values nothing reads; this stub's NativeAdLoader answers every request with no fill.
 */
public class NativeAdRequestConfiguration {
    private final String adUnitId;
    private final Map<String, String> parameters;

    private NativeAdRequestConfiguration(String adUnitId, Map<String, String> parameters) {
        this.adUnitId = adUnitId;
        this.parameters = parameters;
    }

    public static final class Builder {
        private final String adUnitId;
        private Map<String, String> parameters;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(adUnitId, parameters);
        }
    }
}
