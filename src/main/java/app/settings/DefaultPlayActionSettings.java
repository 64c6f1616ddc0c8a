/*
 * Stores the default_play_action int in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultPlayActionSettings {

    public static void setDefaultPlayAction(Context context, int type){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("default_play_action", type);
        editor.commit();
    }

    public static int getDefaultPlayAction(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An unset key reads as 0, so callers see type 0 until another value is stored.
        return settings.getInt("default_play_action", 0);
    }
}
