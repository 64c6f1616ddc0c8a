// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which is not served here.
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError adRequestError);
}
