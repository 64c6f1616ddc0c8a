package tracking;

import android.app.Activity;

import com.yandex.metrica.YandexMetrica;

import org.json.JSONObject;

/**
 * Reports that a screen came to the front to the app's metrics (YandexMetrica), by its class name.
 */
public class ActivityTracker {
    public static void trackStart(Activity activity) {
        try {
            // Metrics and JSON errors are swallowed, so reporting never breaks a screen's start.
            YandexMetrica.reportEvent("SCREEN", new JSONObject().put("NAME", activity.getClass().getSimpleName()).toString());
        } catch (Exception ignored) {
        }
    }
}
