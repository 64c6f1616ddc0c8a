/*
 * Reads and writes the ADS_TV_TYPE flag in the Global preferences. The reader uses the app-wide
 * context from App, so it takes no argument, and it returns false when the flag was never set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class AdsTvType {
    public static boolean isAdsTvType(){
        return App.getPellatoContext().getSharedPreferences("Global",Context.MODE_PRIVATE).getBoolean("ADS_TV_TYPE",false);
    }

    public static void setAdsTvType(Context context, boolean boll){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("ADS_TV_TYPE", boll);
        editor.commit();
    }
}
