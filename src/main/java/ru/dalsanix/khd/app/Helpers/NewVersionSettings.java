/*
 * Stores two booleans in the "Global" preferences: whether to check for updates, which defaults to
 * true, and a first-run marker. IsFirstRun returns true only on the first call for a given
 * preference store; on that call it writes the marker and turns the update check on.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import ru.dalsanix.khd.app.R;

public class NewVersionSettings {
    public static Boolean Read(Context c){
        SharedPreferences prefs = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return prefs.getBoolean(c.getString(R.string.setting_check_for_update), true);
    }
    public static void Write(Context c,Boolean Data){
        SharedPreferences prefs = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(c.getString(R.string.setting_check_for_update), Data);
        editor.commit();
    }
    public static Boolean IsFirstRun(Context context){
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        Boolean firstRun = preferences.getBoolean(context.getString(R.string.is_first_run), false);
        // The marker defaults to false when absent, so the first call writes true and every later
        // call takes the else branch.
        if (firstRun == false) {
            SharedPreferences prefs = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(context.getString(R.string.is_first_run), true);
            editor.commit();
            Write(context, true);
            return true;
        }
        else
            return false;
    }
}
