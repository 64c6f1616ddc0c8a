/*
 * Returns the bz_keys string from the shared "Global" preferences. When the key is unset, it falls
 * back to a built-in default of five comma-separated entries.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class BzKeysSettings {

    public static String getBzKeys(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return settings.getString("bz_keys", "@ME53SWo4,@UnNjblAw,@czQxSmxTZVQz,@YkZu,@Rld3UHBrVzVOZW9i");
    }
}
