/*
 * Reads the default_topbar_page int from the shared "Global" preferences, boxes it to an Integer,
 * and returns 0 when the key is absent.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultTopbarPageSettings {

    public static Integer getDefaultTopbarPage(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return settings.getInt("default_topbar_page",0);
    }
}
