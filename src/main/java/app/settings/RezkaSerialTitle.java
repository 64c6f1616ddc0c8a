/*
 * Stores a title string under rezka_serial_path_title in the Global preferences. When unset it
 * reads back as a fixed Russian label meaning all series, and each write commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaSerialTitle {
    public static String getRezkaSerialPathTitle(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("rezka_serial_path_title","Все сериалы");
    }

    public static void setRezkaSerialPathTitle(Context context, String rezkaSerialPathTitle){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rezka_serial_path_title", rezkaSerialPathTitle);
        editor.commit();
    }
}
