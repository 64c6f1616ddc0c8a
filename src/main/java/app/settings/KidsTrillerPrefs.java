/*
 * Reads and writes the kids_control_triller flag through the app-wide context from App, so neither
 * method takes a Context. An unset flag reads as false.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsTrillerPrefs {

    public static boolean isKidsTriller(){
        return App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("kids_control_triller",false);
    }

    public static void setKidsTriller(boolean boll){
        SharedPreferences.Editor editor = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("kids_control_triller", boll);
        editor.commit();
    }
}
