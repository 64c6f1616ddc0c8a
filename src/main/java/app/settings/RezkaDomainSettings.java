/*
 * Stores an origin under rezka_domain6 in the shared "Global" preferences. The setter normalises
 * away one trailing slash, so reads return an origin with no slash at the end.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaDomainSettings {

    public static void setRezkaDomain6(Context mContext, String origin){
        String orig = origin.endsWith("/") ?
                origin.substring(0, origin.lastIndexOf("/")) : origin;
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rezka_domain6", orig);
        editor.commit();
    }

    public static String getRezkaDomain6(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The unset fallback is a built-in https origin, also without a trailing slash.
        return settings.getString("rezka_domain6", "https://hdrzk.org");
    }
}
