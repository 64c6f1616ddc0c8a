/*
 * Keeps one string under kids_control_pin in the private Global preferences file. The getter
 * returns an empty string when nothing is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KidsPinPrefs {
    public static String getKidsControlPin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Because the default is an empty string, callers cannot tell an unset pin from an
        // explicitly stored empty one.
        return preferences.getString("kids_control_pin", "");
    }

    public static void setKidsControlPin(Context context, String kidsControlPin) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("kids_control_pin", kidsControlPin);
        editor.commit();
    }
}
