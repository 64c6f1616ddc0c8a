// Stand-in for Yandex Mobile Ads com.yandex.mobile.ads.common.MobileAds: the SDK is not served here.
// Initialises nothing and tells the listener at once that it is done.
package com.yandex.mobile.ads.common;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (listener != null) {
            listener.onInitializationCompleted();
        }
    }
}
