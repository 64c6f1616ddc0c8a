/*
 * Follows the same on/off pattern for the service_kodik flag. It is enabled by default until set
 * false, and is stored in the Global preferences with a synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KodikService {
    public static boolean isKodikService(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("service_kodik",true);
    }

    public static void setKodikService(Context context, boolean boll){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("service_kodik", boll);
        editor.commit();
    }
}
