package stats;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

/**
 * Counts suggestion rows given to the system search, by catalog, in the app's metrics
 * (YandexMetrica).
 */
public class SearchStats {
    public static void record(int catalog) {
        try {
            // Any error from the JSON or the metrics library is swallowed, so counting never
            // interrupts a search.
            YandexMetrica.reportEvent("SEARCH_SUGGESTION", new JSONObject().put("CATALOG", catalog).toString());
        } catch (Exception ignored) {
        }
    }
}
