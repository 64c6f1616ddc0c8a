/*
 * Saves a channel id as a long under history_channel_id. This class only writes the value, using a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class HistoryChannel {
    public static void setHistoryChannelId(Context context, long channelId){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putLong("history_channel_id", channelId);
        editor.commit();
    }
}
