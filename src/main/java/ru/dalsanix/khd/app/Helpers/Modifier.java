package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Modifier {
    public static class Settings{
        public static void Write(Context c,String Key, String Data)
        {
            // The same "Global" file and MODE_PRIVATE as the other helpers, so all keys share one
            // namespace.
            SharedPreferences prefs = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(Key, Data);
            // commit writes synchronously and blocks the calling thread.
            editor.commit();
        }
        public static void Update(Context c){
            // Copies values from the L-prefixed getters into the Global prefs.
            Write(c, "Theme", ru.dalsanix.khd.app.Helpers.Settings.Theme.LGetTheme(c));
            Write(c, "Quality", ru.dalsanix.khd.app.Helpers.Settings.Quality.LGetQuality(c));
        }
    }
}
