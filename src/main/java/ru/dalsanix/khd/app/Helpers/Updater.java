/*
 * Fetches a remote JSON version descriptor and, when it reports a newer version, offers to open
 * UpdaterView. Run sends the request through a shared OkHttp client and moves all UI work onto the
 * main thread. The integer "v" is compared with the installed versionName with its dots removed,
 * and an optional "s" is stored in Settings.SERVICE_TYPE. The prompt appears only when
 * NewVersionSettings.Read allows it. downloadUpdate fetches FILE_URL through DownloadManager and
 * launches the package installer when a download completes.
 */
package ru.dalsanix.khd.app.Helpers;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.pellato.fx.FilmixMain;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;

public class Updater {
    public static void AddUser(){
    }
    public static class Update {
        /**
         * One shared client for every check, so the same connection pool and threads are reused.
         */
        private final static OkHttpClient client = new OkHttpClient();

        /**
         * c must be an Activity, because the dialog and runOnUiThread need one.
         */
        public static void Run(Context c) {
            final Activity activity = (Activity) c;
            Request request =  new Request.Builder().url("https://raw.example/project/master/api/version.json").build();
            // enqueue returns at once and calls back on a worker thread. Network failures are
            // ignored, so no dialog appears.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        try {
                            // The dialog and startActivity must run on the main thread, so the
                            // whole handler is posted there.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                                        String u = pInfo.versionName;
                                        // The dots are removed before comparing: versionName
                                        // "1.2.3" gives 123, so a remote "v" of 124 brings up the
                                        // prompt and 123 does not.
                                        int current_version = Integer.parseInt(u.replace(".", ""));
                                        JSONObject object = new JSONObject(response.body().string());
                                        int v = object.getInt("v");
                                        // "s" is optional. When present, it is stored whether or
                                        // not an update is offered.
                                        if(object.has("s")){
                                            Settings.SERVICE_TYPE.set(activity, object.getInt("s"));
                                        }
                                        if (NewVersionSettings.Read(activity)) {
                                            if(current_version < v) {
                                                AlertDialog.Builder alt_bld = new AlertDialog.Builder(activity);
                                                alt_bld.setTitle(R.string.update_title);
                                                alt_bld.setMessage(R.string.updater_is_availabe);
                                                alt_bld.setPositiveButton(R.string.updater_ok_button, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface d, int which) {
                                                        // If permission isn't granted yet, this tap only
                                                        // requests it, and the update screen opens only on a
                                                        // later tap.
                                                        if (haveStoragePermission(activity)) {
                                                            Intent hg = new Intent(activity, UpdaterView.class);
                                                            activity.startActivity(hg);
                                                        }
                                                    }
                                                });
                                                alt_bld.setNegativeButton(R.string.updater_no_button, null);
                                                alt_bld.setCancelable(true);
                                                AlertDialog alert = alt_bld.create();
                                                alert.show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        Log.e("EX", e.getMessage() + "// updater error");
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
         * Does the same runtime check as Storage.haveStoragePermission, without the certificate
         * test or folder creation, and logs which path it took.
         */
        private static boolean haveStoragePermission(Context c) {
            Activity activity = (Activity) c;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    Log.i("Permission", "You have permission");
                    return true;
                } else {
                    Log.e("Permission error", "You have asked for permission");
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    return false;
                }
            } else {
                Log.i("Permission", "You already have the permission");
                return true;
            }
        }

        /**
         * Deletes any earlier app-release.apk in Downloads and queues FILE_URL to be saved there.
         * A receiver registered on page handles ACTION_DOWNLOAD_COMPLETE by opening the file with
         * the package-archive MIME type, then unregisters itself and finishes page.
         */
        private static void downloadUpdate(final FilmixMain page) {
            final String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            final String fileName = path+"app-release.apk";
            final Uri uri = Uri.parse("file://" + fileName);
            File f = new File(fileName);
            if(f.exists()){
                try {
                    Log.e("fiels", f.toString() + "/");
                    f.delete();
                } catch (Exception e){
                    Log.e("file", e.getMessage()+ "/");
                }
            }
            Log.e("FILE", FILE_URL);
            // FILE_URL supplies the download address, so it must be set before this call.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(FILE_URL));
            request.setDescription(page.getString(R.string.update_is_downloading));
            request.setTitle(page.getString(R.string.app_name));
            request.setDestinationUri(uri);
            final File file = f;
            DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctx, Intent intent) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    List<ResolveInfo> resInfoList =
                            page.getPackageManager()
                                    .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        // Grants read and write access on the file URI to every activity that
                        // answers ACTION_VIEW.
                        page.grantUriPermission(
                                packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    i.setDataAndType(
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                                    FileProvider.getUriForFile(page, page.getApplicationContext().getPackageName() + ".provider", file) :
                                    uri,
                            "application/vnd.android.package-archive");
                    page.startActivity(i);
                    // Unregistering stops later download completions from launching the installer
                    // again.
                    page.unregisterReceiver(this);
                    page.finish();
                }
            };
            page.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        /**
         * The download address, read only by downloadUpdate.
         */
        private static String FILE_URL;
    }
}
