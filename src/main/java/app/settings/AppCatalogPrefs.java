/*
 * Keeps an int catalogue choice under key app_catalog in the Global preferences and maps it
 * together with FxCataloguePrefs when it is read.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppCatalogPrefs {
    public static int getAppCatalog(Context context){
        // An unset key reads as 0, the same as an explicit 0, so the substitution below also
        // applies on first run.
        int fxa = context.getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("app_catalog", 0);
        // Both catalogue settings at 0 select catalogue 3
        boolean fxAll = FxCataloguePrefs.getFxCatalogue(context) == 0 & fxa == 0;
        // Worked cases: stored 0 with FxCatalogue 0 gives 3; stored 0 with FxCatalogue 2 gives 0;
        // stored 1 gives 1 whatever FxCatalogue holds, because the non-short-circuit & still reads
        // it but the test fails.
        return fxAll ? 3 : fxa;
    }
    public static void setAppCatalog(Context context,int position){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("app_catalog",position);
        editor.commit();
    }
}
