// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which is not served here.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
