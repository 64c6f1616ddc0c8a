/*
 * Fetches update details from a server, shows the version, release notes and size, and on a button
 * tap downloads an APK to external storage and passes it to the system installer when its
 * signatures match the installed app's. onCreate sends an asynchronous OkHttp request whose body
 * goes through CppUtil.decrypt and is parsed as JSON; the size it reports is kept in the static
 * contentLength, which DownloadTask later reads to drive the progress dialog. DownloadTask holds a
 * wake lock from onPreExecute until onPostExecute or onCancelled, then checks the file with
 * hasAppSignature before installApk runs. Storage permission has to be granted before a button
 * starts a download.
 */
package ru.dalsanix.khd.app.Views;

import androidx.core.app.ActivityCompat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.misc.NetworkClients;
import app.settings.AppThemePrefs;
import app.settings.StorageHelper;

import com.pellato.global.helpers.Library;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import com.afollestad.materialdialogs.MaterialDialog;

import mobi.zona.utils.CppUtil;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import okhttp3.Call;
import okhttp3.Callback;

public class UpdaterView extends AppCompatActivity {
    /**
     * Expected download size in bytes, taken from the server's "size" field; while it is still 0
     * the task publishes no progress and the dialog stays indeterminate.
     */
    public static long contentLength;
    /**
     * Shared with DownloadTask, which shows, updates and dismisses it; cancelling it cancels
     * whichever task is current.
     */
    public ProgressDialog progressDialog;
    /**
     * Address used when the tapped button's tag is 0; the info response handler assigns it again.
     */
    public static String updateUrl = "https://updates.example/apk/app-release.apk";
    /**
     * Replaced with a fresh instance before each download, because an AsyncTask can be executed
     * only once.
     */
    public UpdaterView.DownloadTask downloadTask;

    /**
     * Returns the value just stored, as an assignment expression does.
     */
    public static long setContentLength(final long contentLength) {
        return UpdaterView.contentLength = contentLength;
    }

    public static void installUpdate(final UpdaterView updaterView, final File apkFile) {
        updaterView.installApk(apkFile);
    }

    //si: приставки по 1000, иначе по 1024 (КиБ, МиБ ...)
    public static String formatFileSize(long size, final boolean si) {
        // Sizes under one unit are returned as plain bytes.
        final int prefix = si ? 1000 : 1024;
        if (size < prefix) {
            return size + " \u0411";
        }
        // exp is how many whole powers of the prefix fit in size; for 1500 with si,
        // log(1500)/log(1000) is about 1.06, so exp is 1, the first table character is used and
        // 1500/1000 prints as 1.5.
        final int exp = (int)(Math.log(size) / Math.log(prefix));
        // The table holds six characters, so exp from 1 to 6 selects one; the binary form appends
        // "i".
        final String pre = (si ? "\u041a\u041c\u0413\u0422\u041f\u0415" : "\u041a\u041c\u0413\u0422\u041fE").charAt(exp - 1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %s\u0411", size / Math.pow(prefix, exp), pre);
    }

    public static long getContentLength() {
        return UpdaterView.contentLength;
    }

    public static void invokeBackPressed(final UpdaterView updaterView) {
        updaterView.callSuperOnBackPressed();
    }

    public static String setUpdateUrl(final String updateUrl) {
        return UpdaterView.updateUrl = updateUrl;
    }

    public final void installApk(final File destination) {
        final String packageString = "file://" + destination.toString();
        final Uri fileUri = Uri.parse(packageString);
        final Intent installIntent = new Intent("android.intent.action.VIEW");
        // Every activity that answers a plain VIEW intent is granted access to the file URI before
        // the intent gets its data.
        final List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(installIntent, 65536);
        final Iterator<ResolveInfo> iterator = resInfoList.iterator();
        while (iterator.hasNext()) {
            final ResolveInfo resolveInfo = iterator.next();
            final String applicationPackage = resolveInfo.activityInfo.packageName;
            this.grantUriPermission(applicationPackage, fileUri, 3);
        }
        // setFlags replaces all earlier flags, so it has to come before the addFlags calls.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        installIntent.setDataAndType((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", destination) : fileUri, "application/vnd.android.package-archive");
        this.startActivity(installIntent);
        // Finishing this screen removes it from the back stack once the installer has been asked
        // to start.
        this.finish();
    }

    /**
     * From Android M the storage permission is checked at run time: if it is missing, a toast is
     * shown, the request is started with code 1 and false is returned, so the user has to tap
     * again after granting; on older versions the permission comes with installation and true is
     * returned.
     */
    public final boolean checkStoragePermission() {
        String message;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PackageManager.PERMISSION_GRANTED != this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                final String s = "Permission error";
                message = "You have asked for permission";
                Log.e(s, message);
                Toast.makeText(this, R.string.try_file_system_permission, Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return false;
            }
            message = "You have permission";
        } else {
            message = "You already have the permission";
        }
        final String s = "Permission";
        Log.i(s, message);
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2296 on Android R and later is handled: if the app now has all-files
        // access its folders are created, otherwise a toast is shown.
        if (requestCode == 2296 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                StorageHelper.createAppFolders();
            } else {
                Toast.makeText(this, "\u0427\u0442\u043e\u0431\u044b \u0441\u043e\u0445\u0440\u0430\u043d\u0438\u0442\u044c \u043e\u0444\u043b\u0430\u0439\u043d \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0438, \u0438\u0441\u0442\u043e\u0440\u0438\u044e \u0438 \u0432\u0441\u044f\u043a\u0438\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u043d\u0443\u0436\u043d\u043e \u0434\u0430\u0442\u044c \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f \u043d\u0430 \u043f\u0430\u043c\u044f\u0442\u044c!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen; callSuperOnBackPressed keeps the superclass's handling
        // reachable.
        this.finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so the layout uses
        // it.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            this.setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            this.setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            this.setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_updater_view);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(this.getString(R.string.update));
        Library.initLibrary(this);
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Created up front so the progress dialog's cancel listener has a task to cancel even
        // before any button tap.
        this.downloadTask = new UpdaterView.DownloadTask(this);
        // Spinner shown while the server info loads; cancelling it with back or a tap outside
        // closes the screen.
        final MaterialDialog dialog = new MaterialDialog.Builder(this).content(R.string.getting_information_from_server).progress(true, 0).cancelable(true).canceledOnTouchOutside(true).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                UpdaterView.this.finish();
                Toast.makeText(UpdaterView.this, R.string.cancelled_by_user, Toast.LENGTH_SHORT).show();
            }
        }).build();
        dialog.show();
        (this.progressDialog = new ProgressDialog(this)).setMessage("Загрузка ...");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgressNumberFormat("%1d КБ / %2d КБ");
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialogInterface) {
                UpdaterView.this.downloadTask.cancel(true);
                Toast.makeText(UpdaterView.this, "Отменено пользователем. Так же можете скачать вручную с нашего сайта https://download.example/app", Toast.LENGTH_LONG).show();
            }
        });
        final Request rl = new Request.Builder().url("https://updates.example/api/VgEU128Eu").build();
        // OkHttp calls back on a worker thread, so both handlers post to the UI thread before
        // touching the dialog or views.
        NetworkClients.createSimpleClient().newCall(rl).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                UpdaterView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(UpdaterView.this, R.string.server_busy_try_again, Toast.LENGTH_SHORT).show();
                        // On failure the screen is closed through the superclass's back handling.
                        UpdaterView.invokeBackPressed(UpdaterView.this);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                UpdaterView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        try {
                            // The decrypted body has to be a JSON object with "version",
                            // "whats_new" and "size"; any exception leaves the remaining fields as
                            // laid out and contentLength unchanged.
                            final String respone_api = CppUtil.decrypt(response.body().string());
                            final JSONObject data = new JSONObject(respone_api);
                            ((TextView) UpdaterView.this.findViewById(R.id.version_name)).setText(data.getString("version"));
                            ((TextView) UpdaterView.this.findViewById(R.id.whats_new)).setText(data.getString("whats_new"));
                            // Sets the tag-0 address to the same value the field starts with.
                            UpdaterView.setUpdateUrl("https://updates.example/apk/app-release.apk");
                            ((TextView) UpdaterView.this.findViewById(R.id.version_size)).setText(UpdaterView.formatFileSize(Long.parseLong(data.getString("size")), true));
                            UpdaterView.setContentLength(data.getLong("size"));
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    public void on_btn_click(final View v) {
        if (checkStoragePermission()) {
            // The folder is created if needed and an old APK is deleted so each download starts
            // with an empty file at the path DownloadTask writes to.
            final File an_folder = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/Update");
            if (!an_folder.exists()) {
                an_folder.mkdirs();
            }
            final File an = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/Update/app-release.apk");
            if (an.exists()) {
                an.delete();
            }
            this.downloadTask = new UpdaterView.DownloadTask(this);
            //Тег кнопки: 0 - адрес с сервера, 1 - запасной адрес
            switch (Integer.parseInt(v.getTag().toString())) {
                case 0: {
                    this.downloadTask.execute(new String[]{UpdaterView.updateUrl});
                    break;
                }
                case 1: {
                    this.downloadTask.execute(new String[]{"https://updates.example/apk/app-release.apk"});
                    break;
                }
            }
        } else {
            Toast.makeText(UpdaterView.this, R.string.try_fs_permission, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets callbacks use the superclass's back handling, which this class's own onBackPressed
     * bypasses.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * True only when the archive can be parsed, names this app's package, carries at least one
     * signature and its signature array equals the installed one element by element in order; any
     * exception gives false.
     */
    private boolean hasAppSignature(final File apkFile) {
        try {
            final PackageManager pm = this.getPackageManager();
            final PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
            final PackageInfo installed = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !this.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes a URL, publishes (bytes done, total bytes) pairs, and returns an error message, or
     * null when the file was written completely.
     */
    public class DownloadTask extends AsyncTask<String, Long, String> {
        public Context context;
        public PowerManager.WakeLock wakeLock;

        public DownloadTask(final Context context) {
            this.context = context;
        }

        @Override
        public String doInBackground(final String... arg0) {
            HttpsURLConnection connection = null;
            FileOutputStream fos = null;
            InputStream input = null;
            try {
                final URL url = new URL(arg0[0]);
                connection = (HttpsURLConnection) url.openConnection();
                connection.connect();
                if (connection.getResponseCode() != 200) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                // The total comes from the server info rather than the response headers; when it
                // is 0 no progress is published.
                final long contentLength = UpdaterView.getContentLength();
                input = connection.getInputStream();
                fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/Update/app-release.apk");
                final byte[] buffer = new byte[4096];
                int len = 0;
                long total = 0L;
                // Reads in 4 KB chunks and checks cancellation after each read, so the chunk just
                // read is not written; a cancelled task goes to onCancelled instead of
                // onPostExecute.
                while ((len = input.read(buffer)) != -1) {
                    if (this.isCancelled()) {
                        input.close();
                        break;
                    }
                    total += len;
                    if (contentLength > 0L) {
                        this.publishProgress(total, contentLength);
                    }
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException ex) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(final Long... progress) {
            super.onProgressUpdate(progress);
            UpdaterView.this.progressDialog.setIndeterminate(false);
            // Byte counts become KB for the bar: 2,097,152 of 15,728,640 bytes shows as 2048 of
            // 15360.
            UpdaterView.this.progressDialog.setMax((int) (long) progress[1] / 1024);
            UpdaterView.this.progressDialog.setProgress((int) (long) progress[0] / 1024);
            UpdaterView.this.progressDialog.setMessage(String.format("Загрузка: %s / %s", formatFileSize(progress[0], true), formatFileSize(progress[1], true)));
        }

        @Override
        public void onPostExecute(final String result) {
            // The wake lock taken in onPreExecute is released before the result is handled; a null
            // result means a complete file, which is installed only if its signatures match and
            // deleted otherwise.
            this.wakeLock.release();
            UpdaterView.this.progressDialog.dismiss();
            if (result != null) {
                Toast.makeText(this.context, "Произошла ошибка при скачивании обновления. Повторите позже или скачайта вручную с нашего сайта https://download.example/app\n \n" + result, Toast.LENGTH_LONG).show();
            } else {
                final File output = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaTo/Update/app-release.apk");
                if (UpdaterView.this.hasAppSignature(output)) {
                    UpdaterView.installUpdate(UpdaterView.this, output);
                } else {
                    output.delete();
                    Toast.makeText(this.context, "Файл обновления не прошёл проверку подписи. Повторите позже или скачайте вручную с нашего сайта https://download.example/app", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onCancelled(final String result) {
            super.onCancelled(result);
            // onCancelled runs in place of onPostExecute, so the wake lock has to be released here
            // too; the dialog has already closed through its own cancel.
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground: takes a wake lock tagged with the class
            // name, which onPostExecute or onCancelled releases, and shows the progress dialog.
            final PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            (this.wakeLock = pm.newWakeLock(1, this.getClass().getName())).acquire();
            UpdaterView.this.progressDialog.show();
        }
    }
}
