/*
 * Stores the rezka_cookies_index string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaCookiesSettings {

    public static void setRezkaCookiesIndex(Context mContext, String origin){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rezka_cookies_index", origin);
        editor.commit();
    }

    public static String getRezkaCookiesIndex(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored.
        return settings.getString("rezka_cookies_index", "");
    }
}
