/*
 * Stores the web_base string in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class WebBaseSettings {

    public static void setWebBase(Context mContext, String base){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("web_base", base);
        editor.commit();
    }

    public static String getWebBase(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // When the key is unset, the default is a URL template containing one %s placeholder.
        return settings.getString("web_base", "https://filmix.ac/film/%s.html");
    }
}
