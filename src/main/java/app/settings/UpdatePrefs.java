/*
 * Tracks a first-run marker and the check-for-update setting, both keyed by string resources.
 * checkFirstRun returns true only on the call that finds the marker unset. That call sets the
 * marker and turns update checks on, and later calls return false. isCheckForUpdate returns true
 * when nothing is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import ru.dalsanix.khd.app.R;

public class UpdatePrefs {

    public static Boolean checkFirstRun(Context context){
        Boolean check = false;
        // The marker is written with commit before the method returns, so a second call already
        // sees it set.
        if (!context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean(context.getString(R.string.is_first_run), false)) {

            SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
            editor.putBoolean(context.getString(R.string.is_first_run), true);
            editor.commit();

            setCheckForUpdate(context,true);
            check = true;
        }
        return check;
    }

    public static void setCheckForUpdate(Context context,Boolean bol){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean(context.getString(R.string.setting_check_for_update), bol);
        editor.commit();
    }

    public static Boolean isCheckForUpdate(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean(context.getString(R.string.setting_check_for_update), true);
    }

}
