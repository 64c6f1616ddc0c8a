/*
 * Stores the kodik_path1 string in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KodikPathSettings {

    public static void setKodikPath1(Context mContext, String path){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("kodik_path1", path);
        editor.commit();
    }

    public static String getKodikPath1(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns "vdu" until some other path has been stored.
        return settings.getString("kodik_path1", "vdu");
    }
}
