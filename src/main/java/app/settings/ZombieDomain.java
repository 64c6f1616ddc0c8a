/*
 * Stores a base domain URL under default_zombie_domain in the Global preferences. When the key is
 * unset, the getter falls back to a built-in URL, so callers still get a usable default.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ZombieDomain {
    public static String getZombieDomain(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("default_zombie_domain","https://api.zombie.example");
    }

    public static void setZombieDomain(Context context, String zombieDomain){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("default_zombie_domain", zombieDomain);
        editor.commit();
    }
}
