package analytics;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

/**
 * Play events sent to the app's metrics (YandexMetrica): the title's key ("f" + post id, "kp" +
 * Kinopoisk id), its name and up to two details.
 */
public class Analytics {
    public static void logEvent(String key, String title, String detail, String extra) {
        // JSONObject.put drops a key whose value is null, so absent details are left out. Any
        // failure is swallowed and never reaches the caller.
        try {
            YandexMetrica.reportEvent("PLAY", new JSONObject()
                    .put("ID", key).put("TITLE", title).put("DETAIL", detail).put("EXTRA", extra).toString());
        } catch (Exception ignored) {
        }
    }
}
