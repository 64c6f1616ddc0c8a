/*
 * Holds a URL format string under FLX_BASE in the Global preferences. When nothing is stored, the
 * getter returns a built-in default that carries one %s placeholder for an id.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FlxBase {
    public static String getFlxBase(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("FLX_BASE","https://kngo.website/info?id=%s&type=tv");
    }

    public static void setFlxBase(Context context, String fxl){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("FLX_BASE", fxl);
        editor.commit();
    }
}
