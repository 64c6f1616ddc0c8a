/*
 * Stores the selected downloader name as a string in the "Global" preferences file; until one is
 * saved, the getter returns a fixed Cyrillic default literal, so callers comparing names must
 * match it exactly.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloaderServicePrefs {
    public static String getDownloaderService(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("downloader_service", "Системный");
    }

    public static void setDownloaderService(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("downloader_service", state);
        editor.commit();
    }
}
