/*
 * Keeps the "rzka_trash" string in the "Global" preferences and returns a fixed literal when the
 * key is unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class RzkaTrashPrefs {

    public static String getRzkaTrash(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("rzka_trash", "2,//_//JCQjISFAIyFAIyM=,//_//Xl5eIUAjIyEhIyM=,//_//JCQhIUAkJEBeIUAjJCRA,//_//IyMjI14hISMjIUBA,//_//QEBAQEAhIyMhXl5e");
    }

    public static void setRzkaTrash(Context context, String trash) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        // The first character is dropped and the rest is Base64-decoded with default flags, then
        // read in the platform charset, so "#aGk=" stores "hi". Empty input or invalid Base64
        // throws before anything is written.
        editor.putString("rzka_trash", new String(Base64.decode(trash.substring(1), 0)));
        editor.commit();
    }
}
