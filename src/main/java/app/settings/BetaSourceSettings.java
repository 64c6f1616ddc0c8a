/*
 * Persists the beta_source_search flag in the shared "Global" preferences. The setter writes with
 * a synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class BetaSourceSettings {

    public static void setBetaSourceSearch(Context mContext, boolean betaSourceSearch){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("beta_source_search", betaSourceSearch);
        // commit() writes to disk on the calling thread, and its boolean success result is
        // ignored.
        editor.commit();
    }

    public static boolean getBetaSourceSearch(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to true, so the flag counts as on until false is stored.
        return settings.getBoolean("beta_source_search", true);
    }
}
