/*
 * Stores an int position under v_disfrom in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoDisableFrom {

    public static int getVideoDisableFrom(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to 0. The value is written with putInt, so code reading this key as a string
        // would get a ClassCastException from SharedPreferences.
        return sharedPref.getInt("v_disfrom",0);
    }

    public static void setVideoDisableFrom(Context context, int position) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("v_disfrom", position);
        editor.commit();
    }
}
