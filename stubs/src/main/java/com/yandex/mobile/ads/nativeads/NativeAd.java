// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which is not served here.
// The stand-in loader never loads one.
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
    void setNativeAdEventListener(NativeAdEventListener listener);
}
