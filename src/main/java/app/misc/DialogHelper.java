package app.misc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The loading dialog that screens show while a request runs, and the common error toasts.
 * One loading dialog is open at a time; hiding closes it whatever context is passed.
 */
public class DialogHelper {

    /**
     * One static dialog for the whole app. It keeps a reference to its activity until it is
     * hidden.
     */
    private static ProgressDialog loadingDialog;

    /** Shows (on an activity) or hides the loading dialog. Runs on the main thread. */
    public static void toggleDialog(final Context context, final boolean show) {
        // Dialogs may only be touched on the main thread, so a call from a worker is reposted
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toggleDialog(context, show);
                }
            });
            return;
        }
        // Any open dialog is closed first, even before a show, so repeated shows never stack.
        // Dismiss can throw once its activity is gone, and the reference is dropped either way.
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
            loadingDialog = null;
        }
        // Only an activity that isn't closing can host the dialog. With any other context, the
        // call only hides.
        if (show && context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setMessage("Загрузка ...");
            loadingDialog.show();
        }
    }

    public static class ToastHelper {

        /** The video can't be had from this source (blocked, removed or unreadable). */
        public static void showVideoBlockedNotice(Context context) {
            Toast.makeText(context, "Видео недоступно или заблокировано", Toast.LENGTH_LONG).show();
        }

        /** Same notice, from a worker thread: shown on the activity's UI thread. */
        public static void showVideoBlocked(final Activity activity) {
            // A Toast needs a looper thread, so a call from a worker goes through the activity's
            // UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVideoBlockedNotice(activity);
                }
            });
        }

        public static void showParseError(Context context) {
            Toast.makeText(context, "Не удалось разобрать ответ источника", Toast.LENGTH_SHORT).show();
        }

        public static void showUnknownError(Context context) {
            Toast.makeText(context, "Неизвестная ошибка", Toast.LENGTH_SHORT).show();
        }
    }
}
