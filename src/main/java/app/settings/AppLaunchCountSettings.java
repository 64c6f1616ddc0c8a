/*
 * Keeps a launch counter as an int under app_launched_time in the private "Global" preferences
 * file, which every settings class here shares. A counter that was never written reads back as 0.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLaunchCountSettings {

    public static void setAppLaunchedTime(Context mContext, Integer count){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // putInt takes a primitive int, so a null count throws NullPointerException on unboxing
        // before anything is written.
        editor.putInt("app_launched_time", count);
        editor.commit();
    }

    public static Integer getAppLaunchedTime(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return settings.getInt("app_launched_time",0);
    }
}
