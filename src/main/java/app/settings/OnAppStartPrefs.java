/*
 * Stores the chosen start-up action as a string in the "Global" file. With nothing saved, the
 * getter returns the first entry of the on_start_actions string array resource, looked up on each
 * call in the current configuration's resources.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import ru.dalsanix.khd.app.R;

public class OnAppStartPrefs {

    public static String getOnAppStart(Context context) {
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("on_app_start", context.getResources().getStringArray(R.array.on_start_actions)[0]);
    }

    public static void setOnAppStart(Context context, String action){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("on_app_start", action);
        editor.commit();
    }
}
