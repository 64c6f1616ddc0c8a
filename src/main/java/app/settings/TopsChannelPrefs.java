/*
 * Writes a long channel id under its key in the "Global" preferences file and commits it
 * synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TopsChannelPrefs {
    public static void setTopsChannelId(Context context, long id){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putLong("tops_channel_id", id);
        editor.commit();
    }
}
