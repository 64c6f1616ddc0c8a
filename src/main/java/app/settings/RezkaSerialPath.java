/*
 * Stores a path string under rezka_serial_path in the Global preferences. When unset it reads as
 * /series/, which has slashes at both ends, and each write commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaSerialPath {
    public static String getRezkaSerialPath(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("rezka_serial_path","/series/");
    }

    public static void setRezkaSerialPath(Context context, String rezkaSerialPath){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rezka_serial_path", rezkaSerialPath);
        editor.commit();
    }
}
