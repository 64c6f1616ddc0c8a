/*
 * Keeps the launch count as a decimal string under the key FirebaseLaunch; incrementing is left to
 * callers, who read, add one and write back.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Счетчик запусков приложения.
 */
public class LaunchCounter {

    public static Integer getLaunchCount(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // With nothing stored, "0" is parsed, so the first read gives 0.
        return Integer.parseInt(sharedPref.getString("FirebaseLaunch", "0"));
    }

    public static void setLaunchCount(Context c, Integer count) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // count must not be null, because it is unboxed for Integer.toString.
        editor.putString("FirebaseLaunch", Integer.toString(count));
        editor.commit();
    }
}
