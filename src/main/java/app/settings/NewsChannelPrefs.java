/*
 * Stores a long channel id under its key in the "Global" preferences file, committing
 * synchronously before returning.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsChannelPrefs {
    public static void setNewsChannelId(Context context, long id){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putLong("news_channel_id", id);
        editor.commit();
    }
}
