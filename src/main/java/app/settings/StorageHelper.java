/*
 * Handles external-storage access: it checks and requests write permission, or all-files access on
 * Android R and later, creates the PellaTo folder tree under external storage, and writes small
 * text files into the app's internal files directory. requestStoragePermission creates the folders
 * itself only when permission is already held or needs no runtime request. When it has to ask, it
 * returns false, and creating the folders is left to later code. createDefaultFiles goes through
 * writeFile, so its files land in internal storage, not in the PellaTo tree.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.pellato.global.frameworks.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import androidx.core.app.ActivityCompat;

public class StorageHelper {

    public static boolean hasStoragePermission() {
        // Below Android M the permission is granted at install, so this returns true; on later
        // versions it checks only WRITE_EXTERNAL_STORAGE against the App context, not all-files
        // access.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                App.getPellatoContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Creates PellaTo and its subfolders under external storage. mkdirs also creates missing
     * parents, and failures are only logged.
     */
    public static void createAppFolders() {

        try {
            File MyDir0 = new File(Environment.getExternalStorageDirectory() + "/PellaTo");
            if (!MyDir0.exists()) {
                MyDir0.mkdirs();
            }
            File MyDir1 = new File(Environment.getExternalStorageDirectory() + "/PellaTo/DataBase");
            if (!MyDir1.exists()) {
                MyDir1.mkdirs();
            }
            File MyDir2 = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Torrents");
            if (!MyDir2.exists()) {
                MyDir2.mkdirs();
            }
            File MyDir3 = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Update");
            if (!MyDir3.exists()) {
                MyDir3.mkdirs();
            }
            File MyDir4 = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Temp");
            if (!MyDir4.exists()) {
                MyDir4.mkdirs();
            }
        } catch (Exception e) {
            Log.e("FOLDER_INIT_ERR", "ОШИБКА ПРИ ИНИЦИАЛИЗАЦИИ ПАПОК PELLATO: " + e.getMessage());
        }
    }

    public static void writeFile(Context c, String filename, String data) {
        // Writes into the app-private files directory and replaces any existing file of that name,
        // since the stream is not opened for appending; any failure, including null data, is
        // swallowed without a trace.
        File path = c.getFilesDir();
        File file = new File(path, filename);
        try {
            OutputStreamWriter stream = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
            try {
                stream.write(data);
            } finally {
                // Closing in finally flushes the UTF-8 encoder and releases the file even when
                // write throws.
                stream.close();
            }
        } catch (Exception e) {

        }
    }

    public static boolean requestStoragePermission(Context context) {
        try {
            // The context must be an Activity; any other Context throws ClassCastException here,
            // and the outer catch turns that into a toast and false.
            Activity act = (Activity) context;
            boolean res = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later, all-files access takes the place of the runtime write
                // permission; when it is already granted the method returns true without creating
                // folders.
                if (Environment.isExternalStorageManager()) {
                    res = true;
                } else {
                    try {
                        // First tries the settings screen for this package alone, then the general
                        // all-files screen; 2296 is the request code the activity's
                        // onActivityResult will receive.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse(String.format("package:%s", act.getApplicationContext().getPackageName())));
                        act.startActivityForResult(intent, 2296);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            act.startActivityForResult(intent, 2296);
                        } catch (Exception ex) {
                            Toast.makeText(act, "Вручную дайте разрешение на память устройство.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // False means the user was sent to settings and the outcome is not known yet.
                    res = false;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hasWRITE_EXTERNAL_STORAGE = act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (hasWRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED) {
                    createAppFolders();
                    res = true;
                } else {
                    String[] premissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // The answer arrives later in the activity's onRequestPermissionsResult with
                    // request code 1, so false here means pending, not denied.
                    ActivityCompat.requestPermissions(act,premissions,1);
                    res = false;
                }
            }
            else {
                createAppFolders();
                res = true;
            }
            return res;
        } catch (Exception e) {
            Toast.makeText(context, "Вручную дайте разрешение на память устройство.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static void createDefaultFiles(Context xContext) {
        // Each call overwrites the existing files, so running this after first setup resets
        // history, favourites and episodes to these initial texts.
        writeFile(xContext, "history", "\"{\\\"history\\\":[]}");
        writeFile(xContext, "favourites", "\"{\\\"favs\\\":[]}");
        writeFile(xContext, "episodes", "|");
    }
}
