/*
 * Reads the boolean fx_old_searcher from the Global preferences, false when unset.
 */
package app.settings;

import android.content.Context;

public class FxSearcherPrefs {
    public static boolean getFxOldSearcher(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("fx_old_searcher", false);
    }
}
