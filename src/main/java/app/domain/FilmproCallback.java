/*
 * Receives the result of the Filmpro search POST and moves the handling onto the UI thread. On a
 * network failure it shows the "not found" toast and closes the progress dialog. Any response,
 * whatever its status, goes to a FilmproSearchTask, which does the rest of the lookup. The context
 * must be an Activity, because both paths cast it.
 */
package app.domain;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Response;

import ru.dalsanix.khd.app.R;

public class FilmproCallback implements okhttp3.Callback {
    public final Context context;
    public final MaterialDialog dialog;
    /**
     * Searched title, kept to label the player as "<query> - трейлер".
     */
    public final String query;

    public FilmproCallback(Context context, MaterialDialog dialog, String query) {
        this.context = context;
        this.dialog = dialog;
        this.query = query;
    }

    @Override public void onFailure(okhttp3.Call call, IOException e) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
                try {
                    dialog.cancel();
                    dialog.dismiss();
                } catch (Exception ignored) {}
            }
        });
    }

    @Override public void onResponse(okhttp3.Call call, Response response) throws IOException {
        ((Activity)context).runOnUiThread(new FilmproSearchTask(this, response));
    }
}
