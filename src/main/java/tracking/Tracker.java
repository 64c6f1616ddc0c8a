package tracking;

import android.content.Context;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

/**
 * Reports an opened Kinopoisk title page to the app's metrics (YandexMetrica).
 */
public class Tracker {
    public static void track(Context context, String id) {
        try {
            // Any reporting or JSON error is ignored, so opening a title never fails on metrics.
            YandexMetrica.reportEvent("KINOPOISK", new JSONObject().put("ID", id).toString());
        } catch (Exception ignored) {
        }
    }
}
