/*
 * Holds the string vallaer in the Global preferences; when unset the getter returns the
 * four-letter text "null", not a null reference, so callers compare against that text.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VallaerPrefs {
    public static String getVallaer(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("vallaer","null");
    }
    public static void setVallaer(Context context,String vallaer){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("vallaer", vallaer);
        editor.commit();
    }
}
