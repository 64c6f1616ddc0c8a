/*
 * Gives read-only access to the seasonvar_logged flag, which is false when never set.
 */
package app.settings;

import android.content.Context;

public class SeasonvarLogged {
    public static boolean isSeasonvarLogged(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("seasonvar_logged",false);
    }
}
