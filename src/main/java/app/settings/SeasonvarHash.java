/*
 * Gives read-only access to seasonvar_hash and returns an empty string when nothing was stored.
 */
package app.settings;

import android.content.Context;

public class SeasonvarHash {
    public static String getSeasonvarHash(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("seasonvar_hash","");
    }
}
