/*
 * Turns a source on or off through the service_kinotochka flag, which defaults to true, so it is
 * on until turned off. The reader uses App's context while the writer uses the one passed in; both
 * reach the same Global file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KinotochkaService {
    public static boolean isKinotochkaService(){
        return App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("service_kinotochka",true);
    }

    public static void setKinotochkaService(Context context, boolean boll){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("service_kinotochka", boll);
        editor.commit();
    }
}
