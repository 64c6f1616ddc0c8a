/*
 * Stores an int under its key in the "Global" preferences file, returning 15 when none is saved;
 * the setter accepts any int, including zero or negatives, without checking.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationsTimePrefs {
    public static int getNotificationsTime(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getInt("notifications_time", 15);
    }

    public static void setNotificationsTime(Context context, int time){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("notifications_time", time);
        editor.commit();
    }

}
