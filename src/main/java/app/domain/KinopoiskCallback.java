/*
 * Receives the Kinopoisk trailers API response and continues on the UI thread of the held
 * Activity. A failure closes the progress dialog if it is still showing and then shows the "not
 * found" toast. Any response, whatever its status, goes to KinopoiskResponseTask. The title is
 * kept only to label the player.
 */
package app.domain;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Response;

import ru.dalsanix.khd.app.R;

public class KinopoiskCallback implements okhttp3.Callback {
    public final Activity activity;
    public final MaterialDialog dialog;
    public final Context context;
    public final String title;

    public KinopoiskCallback(Activity activity, MaterialDialog dialog, Context context, String title) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
        this.title = title;
    }

    @Override public void onFailure(okhttp3.Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isShowing check skips a dialog that the user already cancelled. Any
                    // exception while dismissing is swallowed, so the toast below still appears.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
                Toast.makeText(context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override public void onResponse(okhttp3.Call call, Response response) throws IOException {
        activity.runOnUiThread(new KinopoiskResponseTask(this, response));
    }
}
