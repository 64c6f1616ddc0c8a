/*
 * Asks a remote endpoint whether a newer app version exists and, if so, offers an update dialog.
 * checkForUpdates returns early unless UpdatePrefs.isCheckForUpdate allows the check, then
 * enqueues an asynchronous GET on the shared client. A successful body is passed through
 * CppUtil.decrypt, parsed as JSON, and its "version" compared with the installed versionName on
 * the UI thread. Accepting the dialog opens UpdaterView only when hasStoragePermission reports the
 * storage permission as granted.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;

import mobi.zona.utils.CppUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;
import okhttp3.Call;
import okhttp3.Callback;

public class UpdateChecker {
    /**
     * One client is shared by all calls, so requests reuse its connection pool and threads.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();

    public static void checkForUpdates(Context mContext) {
        if (!UpdatePrefs.isCheckForUpdate(mContext)) return;
        // The Context must be an Activity, since runOnUiThread and the dialog need one; any other
        // Context throws ClassCastException before the request is sent.
        final Activity activity = (Activity) mContext;
        Request request = new Request.Builder()
                .url("https://updates.example/api/VgEU128Eu")
                .build();
        // enqueue returns at once, and the callbacks run on a background thread, which is why the
        // result is handed to runOnUiThread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Responses outside the 2xx range are ignored in the same way.
                if (response.isSuccessful()) {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Versions compare as integers with the dots removed. For
                                    // example, installed "1.2.3" becomes 123 and remote "1.2.4"
                                    // becomes 124; since 123 < 124, the dialog is shown.
                                    int versionName = Integer.parseInt(activity.getPackageManager()
                                            .getPackageInfo(activity.getPackageName(), 0).versionName.replace(".", ""));
                                    // The body is read inside this UI-thread runnable. A decrypt,
                                    // JSON or number-format failure jumps to the catch below.
                                    String decryptedStr = CppUtil.decrypt(response.body().string());
                                    JSONObject json = new JSONObject(decryptedStr);
                                    if (versionName < Integer.parseInt(json.getString("version").replace(".", ""))) {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                        alertDialogBuilder.setTitle(R.string.update_title);
                                        alertDialogBuilder.setMessage(R.string.updater_is_availabe);
                                        alertDialogBuilder.setPositiveButton(R.string.updater_ok_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Открытие экрана обновления
                                                if (hasStoragePermission(activity)) {
                                                    // Reached only if the permission is already granted.
                                                    // When checkStoragePermission has to request it
                                                    // instead, nothing opens on this tap.
                                                    Intent updater = new Intent(activity, UpdaterView.class);
                                                    activity.startActivity(updater);
                                                }
                                            }
                                        });
                                        // A null listener makes the negative button simply dismiss
                                        // the dialog.
                                        alertDialogBuilder.setNegativeButton(R.string.updater_no_button, null);
                                        alertDialogBuilder.setCancelable(true);
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    }
                                } catch (Exception ex) {
                                    // Errors are only logged under the tag "EX", and no dialog is
                                    // shown.
                                    Log.e("EX", ex.getMessage() + "// updater error");
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * On API 23 and later, checks WRITE_EXTERNAL_STORAGE at runtime. If it is missing, starts the
     * system request with code 1 and returns false at once, because the user's answer arrives
     * later in the Activity's onRequestPermissionsResult. Below API 23 the permission is granted
     * at install time, so it returns true. The Context must be an Activity.
     */
    public static boolean checkStoragePermission(Context context) {
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission error", "You have asked for permission");
                String[] permission = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                ActivityCompat.requestPermissions(activity, permission, 1);
                return false;
            } else {
                Log.i("Permission", "You have permission");
                return true;
            }
        } else {
            Log.i("Permission", "You already have the permission");
            return true;
        }
    }


    public static boolean hasStoragePermission(Context mContext) {
        // Has the same result and side effect as checkStoragePermission, including triggering the
        // permission request.
        return checkStoragePermission(mContext);
    }
}
