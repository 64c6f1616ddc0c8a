/*
 * Stores a version string in the "Global" preferences and compares it with the installed package's
 * versionName to tell whether the app has changed since that string was saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class AppVersionPrefs {

    public static void setLastVersion(Context context, String version) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("LastVersion",version);
        editor.commit();
    }

    public static boolean hasNewerVersion(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        int mVersionCode = 0;
        try {
            // Dots are removed and the rest is parsed as an int, so versionName "2.4.1" becomes
            // 241; if the package lookup fails, the value stays 0.
            mVersionCode = Integer.parseInt(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replace(".", ""));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The stored text must contain only digits, because parseInt reads it back; with nothing
        // stored "0" is used, so any positive installed number counts as newer.
        int lv = Integer.parseInt(sharedPref.getString("LastVersion", "0"));
        return mVersionCode > lv;
    }
}
