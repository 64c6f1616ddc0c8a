/*
 * Stores an integer source selection under moonwalk_source. When never set it reads back as 0, so
 * 0 acts as the default choice.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MoonwalkSource {
    public static int getMoonwalkSource(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("moonwalk_source",0);
    }

    public static void setMoonwalkSource(Context context, int moonwalkSource){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("moonwalk_source", moonwalkSource);
        editor.commit();
    }
}
