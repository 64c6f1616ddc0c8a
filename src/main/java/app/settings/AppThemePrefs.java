/*
 * Keeps the chosen theme name as a string in the "Global" preferences file, defaulting to "Dark";
 * any string is accepted and stored as given, with a synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppThemePrefs {
    public static String getTheme(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("Theme", "Dark");
    }

    public static void setTheme(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("Theme", state);
        editor.commit();
    }
}
