/*
 * Shows a short file-not-found message and then finishes the given activity.
 */
package app.domain;

import android.app.Activity;
import android.widget.Toast;

import ru.dalsanix.khd.app.R;

public class FileNotFoundHandler {
    public static void showFileNotFoundAndFinish(Activity activity) {
        Toast.makeText(activity, R.string.mw_file_is_not_found, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
