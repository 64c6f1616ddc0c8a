/*
 * Returns the "ust_hash_key" string from the "Global" preferences, or a fixed literal when unset;
 * nothing here writes it.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class UstHashKeyPrefs {

    public static String getUstHashKey(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("ust_hash_key","YOUR_UST_HASH_KEY");
    }
}
