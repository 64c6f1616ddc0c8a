/*
 * Stores the web_skip_after int in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class WebSkipAfterSettings {

    public static void setWebSkipAfter(Context mContext, int type){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("web_skip_after", type);
        editor.commit();
    }

    public static int getWebSkipAfter(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns 2 when no value has been stored.
        return settings.getInt("web_skip_after", 2);
    }
}
