/*
 * Reads the visearch JSON on the UI thread after closing the progress dialog. A true "founded"
 * flag passes result.kinopoisk_id to TrailerFinder.searchKinopoiskById, which opens a new progress
 * dialog and queries Kinopoisk. A false flag, or any parse error such as a missing key, shows the
 * "not found" toast instead.
 */
package app.domain;

import android.widget.Toast;

import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

public class VisearchResponseTask implements Runnable {
    public final VisearchCallback callback;
    public final Response response;

    public VisearchResponseTask(VisearchCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (callback.dialog.isShowing()) {
                callback.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            String body = response.body().string();
            JSONObject json = new JSONObject(body);
            // For example, {"founded":true,"result":{"kinopoisk_id":"42"}} starts a Kinopoisk
            // search for "42". getString also accepts a numeric id.
            if (json.getBoolean("founded")) {
                JSONObject result = json.getJSONObject("result");
                String kp_id = result.getString("kinopoisk_id");
                TrailerFinder.searchKinopoiskById(callback.title, kp_id, callback.context);
            } else {
                Toast.makeText(callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
        }
    }
}
