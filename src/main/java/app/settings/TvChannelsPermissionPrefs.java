/*
 * Stores a boolean, false until set, in the "Global" preferences file; both methods spell the key
 * identically, so a change to the key must be made in both or saved values stop being read.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TvChannelsPermissionPrefs {
    public static void setTvChannelsPermissionAsked(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("tv_channles_permission_asked", state);
        editor.commit();
    }

    public static boolean getTvChannelsPermissionAsked(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("tv_channles_permission_asked", false);
    }

}
