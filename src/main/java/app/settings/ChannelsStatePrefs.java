/*
 * Writes one boolean under its key in the private "Global" preferences file, committing
 * synchronously so the value is on disk when the method returns.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelsStatePrefs {
    public static void setChannelsState(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("channels_state", state);
        editor.commit();
    }
}
