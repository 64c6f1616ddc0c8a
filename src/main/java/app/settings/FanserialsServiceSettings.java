/*
 * Toggles the service_fanserials flag in the shared "Global" preferences, and the setter commits
 * synchronously on the calling thread.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FanserialsServiceSettings {

    public static void setServiceFanserials(Context mContext, boolean is_show){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("service_fanserials", is_show);
        editor.commit();
    }

    public static boolean getServiceFanserials(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to true, so the service counts as shown until false is stored.
        return settings.getBoolean("service_fanserials", true);
    }
}
