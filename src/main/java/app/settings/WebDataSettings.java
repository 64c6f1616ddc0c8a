/*
 * Stores the web_data string in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class WebDataSettings {

    public static void setWebData(Context mContext, String base){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("web_data", base);
        editor.commit();
    }

    public static String getWebData(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been stored.
        return settings.getString("web_data", "");
    }
}
