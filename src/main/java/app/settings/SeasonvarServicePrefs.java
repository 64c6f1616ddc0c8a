/*
 * Holds an enable flag for one service in the "Global" preferences file; the getter defaults to
 * true, so the service counts as enabled until the setter stores false.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SeasonvarServicePrefs {
    public static boolean getSeasonvarServiceEnabled(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("service_seasonvar", true);
    }

    public static void setSeasonvarServiceEnabled(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("service_seasonvar",state);
        editor.commit();
    }

}
