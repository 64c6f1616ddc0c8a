// Stand-in for AppMetrica (YandexMetrica) com.yandex.metrica.YandexMetrica: the metrics SDK is not served here.
// Sends nothing anywhere; events are dropped.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName, String jsonValue) {
    }
}
