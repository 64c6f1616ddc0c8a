/*
 * Only writes the fapkver string into the shared "Global" preferences; the commit is synchronous,
 * and its success result is ignored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FapkverSettings {


    public static void setFapkver(Context mContext, String fapkver){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("fapkver", fapkver);
        editor.commit();
    }
}
