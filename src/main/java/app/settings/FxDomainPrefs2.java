/*
 * Keeps a base URL under "global_fx_domain3" in the "Global" preferences and falls back to a fixed
 * https URL when the key is unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FxDomainPrefs2 {

    static public String getFxDomain(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        String result = sPref.getString("global_fx_domain3", "https://filmix.tech");
        return result;
    }

    public static void setFxDomain(Context context, String url) {
        if (!url.startsWith("http")) url = "https://" + url;
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("global_fx_domain3", url);
        // apply writes asynchronously.
        editor.apply();
    }
}
