/*
 * Only writes last_domain into the shared "Global" preferences, committing synchronously; the
 * setter's boolean result is ignored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class LastDomainSettings {

    public static void setLastDomain(Context mContext, String url){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("last_domain", url);
        editor.commit();
    }
}
