/*
 * Static helpers for an Android app: checking activation, reading application info, saving M3U
 * playlists to external storage, building small JSON and hex strings, and choosing the HTTP client
 * and API URL from a stored setting. Activation compares a stored system hash with a key computed
 * from a stored hash, or else falls back to an installer check on a fixed package. The client and
 * URL helpers both read the same setting, so changing it switches both together. Native entry
 * points are declared here, and a native library must be loaded before they are called.
 */
package com.pellato.global.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.pellato.global.frameworks.App;
import com.pellato.global.views.Activation;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;

import app.settings.FilmixHashPrefs;
import app.settings.SystemHashPrefs;
import app.settings.SeasonPxPrefs;
import app.settings.StorageHelper;

import app.misc.NetworkClients;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalsanix.khd.app.R;

import app.ads5.AdManager;

import okhttp3.OkHttpClient;

public class Library {

    /**
     * Returns the class name from the application's info, or an empty string if reading it throws.
     */
    public static String getAppClassName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationContext().getApplicationInfo();
            return info.className;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Set once, when this class is first initialized, not when the app starts.
     */
    public static final Long startTime = System.currentTimeMillis();


    /**
     * A stored hash longer than one character takes the first branch. Otherwise the result is true
     * only when the fixed package is installed and its installer name matches the fixed value. A
     * missing package, or a null installer name hitting equals, throws; the exception is
     * swallowed, so the result stays false.
     */
    public static boolean isActivated() {
        boolean state = false;
        if (FilmixHashPrefs.getFilmixHash(App.getPellatoContext()).length() > 1) {
            String hash = FilmixHashPrefs.getFilmixHash(App.getPellatoContext());
            state = SystemHashPrefs.getSystemHash(App.getPellatoContext()).trim().equals(Activation.computeKey(hash));
        } else {
            try {
                String url = "ru.veldetra.lib.ads";
                PackageInfo pi = App.getPellatoContext().getPackageManager().getPackageInfo(url, 0);
                state = App.getPellatoContext().getPackageManager().getInstallerPackageName(pi.packageName).equals("com.android.vending");
            } catch (Exception ignore) {
            }

        }

        return state;
    }

    /**
     * Returns the number of entries in the native library directory, or 0 if the listing is null
     * or throws.
     */
    public static int countNativeLibraries(Context context) {
        try {
            String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
            String[] list = new File(nativeLibraryDir).list();
            return list != null ? list.length : 0;
        } catch (Exception e) {
            Log.e("EXCE", e.getMessage() + " / ");
        }
        return 0;
    }

    public static void initLibrary(Context context) {
        StorageHelper.requestStoragePermission(context);
    }

    public static String getAppComponentFactory(Context context) {
        try {
            // The appComponentFactory field exists only from API 28, so older devices get a fixed
            // string instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ApplicationInfo info = context.getApplicationContext().getApplicationInfo();
                return info.appComponentFactory;
            } else {
                return "plumbeer";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String resolveUrl(String url, String baseUrl) {
        if (url.startsWith("/")) {
            return baseUrl + url;
        }
        return url;
    }

    /**
     * Returns its input unchanged and ignores the context.
     */
    public static String echo(String string, Context context) {
        return string;
    }

    public static native String[] PARSE_KHOLOBOK(String serialList, Activity activity);

    public static native String FETCH();

    public static void savePlaylist(ArrayList<String> urls, ArrayList<String> titles, String PlayListSubTitle, String PlaylistName, Activity activity) {
        // Replaces characters that are illegal in file names (\ / : * ? " < > |) with underscores,
        // so "a/b" becomes "a_b".
        PlaylistName = PlaylistName.replaceAll("[\\\\/:*?\\\"<>|]", "_");
        PlayListSubTitle = PlayListSubTitle.replaceAll("[\\\\/:*?\\\"<>|]", "_");
        if (PlaylistName.length() > 200) PlaylistName = PlaylistName.substring(0, 200);
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "PellaTo/Playlists/" + PlayListSubTitle);
            if (!dir.exists()) dir.mkdirs();
            StringBuilder playList = new StringBuilder("#EXTM3U\n");
            // titles must have at least as many entries as urls. Otherwise get throws, and the
            // outer catch only logs it.
            if (urls != null) {
                for (int i = 0; i < urls.size(); i++) {
                    playList.append(String.format("#EXTINF:0,%s\n%s\n", titles.get(i), urls.get(i)));
                }
                // With an empty url list only the header is built, so nothing is written and no
                // snackbar appears.
                if (playList.toString().contains("EXTINF")) {
                    if (StorageHelper.hasStoragePermission()) {
                        File filePlaylist = new File(Environment.getExternalStorageDirectory(), "PellaTo/Playlists/" + PlayListSubTitle + "/" + PlaylistName + ".m3u");
                        FileOutputStream outputStream = new FileOutputStream(filePlaylist);
                        outputStream.write(playList.toString().getBytes(Charset.forName("UTF-8")));
                        AdManager.showInterstitialOrFinish(activity, false);
                        Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView().getRootView(), String.format("Плейлист сохранён по пути \"%s\"\nОткрыть сохранённый файл?", filePlaylist.toString()), Snackbar.LENGTH_LONG);
                        snackbar.setAction("ОТКРЫТЬ", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The file is shared through a FileProvider content URI with a
                                    // read grant, so the viewing app can open it.
                                    intent.setDataAndType(FileProvider.getUriForFile(activity, "ru.dalsanix.khd.app.provider", filePlaylist), "audio/x-mpegurl");
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    // If no app can open the playlist, or the URI cannot be built,
                                    // the user sees both a toast and a dialog.
                                    Toast.makeText(activity, "ERRR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                    new MaterialDialog.Builder(activity).content(R.string.m3u_app_error).positiveText(R.string.ok_button).show();
                                }
                            }

                        });
                        snackbar.show();
                    } else {
                        Toast.makeText(App.getPellatoContext(), "Чтобы сохранить плейлист нужно дать разрешение на чтение и запись в память устройство", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ESTR", e.getMessage() + " / ");
        }
    }

    /**
     * The fallback builds the JSON by hand without escaping, so ("a", "b") gives {"a":"b"}, but
     * quotes inside value would break it.
     */
    public static String toJsonObject(String var, String value) {
        try {
            JSONObject object = new JSONObject();
            object.put(var, value);
            return object.toString();
        } catch (JSONException ignore) {
            return "{\"" + var + "\":\"" + value + "\"}";
        }
    }

    /**
     * Each byte becomes unsigned hex. Single digits get a '*' prefix instead of a zero, and bytes
     * are separated by '|'. So {0x0A, 0xFF} gives "*a|ff", and an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder res_str = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(0xFF & bytes[i]).length() == 1)
                res_str.append('*').append(Integer.toHexString(0xFF & bytes[i]));
            else
                res_str.append(Integer.toHexString(0xFF & bytes[i]));
            if (bytes.length - 1 != i) res_str.append('|');
        }

        return res_str.toString();
    }

    public static void initContext(Context context) {
        StorageHelper.requestStoragePermission(context);
    }

    /**
     * A simple client is always built. When the stored type is 1 it is discarded and a proxy
     * client is returned instead.
     */
    public static OkHttpClient getHttpClient() {
        int type = SeasonPxPrefs.getSeasonPxType1();
        OkHttpClient simpleClient = NetworkClients.createSimpleClient();
        if (type == 1) {
            return NetworkClients.createProxyClient();
        } else {
            return simpleClient;
        }
    }

    public static String getApiUrl() {
        if (SeasonPxPrefs.getSeasonPxType1() == 0) {
            return MessageFormat.format("https://{0}{1}", FETCH(), "https://seasonhit.ru/get");
        }
        return "https://seasonhit.ru/get";
    }

}
