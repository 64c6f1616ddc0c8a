/*
 * Stores the kk_hash string in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KkHashSettings {

    public static void setKkHash(Context mContext, String cats){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("kk_hash", cats);
        editor.commit();
    }

    public static String getKkHash(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // When the key was never stored, it falls back to a fixed built-in string.
        return settings.getString("kk_hash", "OErmnYyYA4wHwOP");
    }
}
