/*
 * Keeps one boolean under rezka_has_user in the private Global preferences file, reading false
 * until a value is written. The setter commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaUserPrefs {
    public static boolean getRezkaHasUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("rezka_has_user", false);
    }

    public static void setRezkaHasUser(Context context, boolean hasUser) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Storing false cannot be told apart from the unset default.
        editor.putBoolean("rezka_has_user", hasUser);
        editor.commit();
    }
}
