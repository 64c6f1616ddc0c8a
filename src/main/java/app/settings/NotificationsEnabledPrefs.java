/*
 * Stores whether notifications are on as a boolean in the "Global" preferences file; the getter
 * returns true until the setter has written a value, and writes are committed synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationsEnabledPrefs {
    public static boolean getNotificationsEnabled(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("notifications_enabled", true);
    }

    public static void setNotificationsEnabled(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("notifications_enabled",state);
        editor.commit();
    }
}
