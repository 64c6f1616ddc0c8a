/*
 * Reads and writes the NLOOK string through the app-wide context from App, so no Context is
 * passed. An unset value reads as an empty string.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class NlookPrefs {
    public static String getNlook(){
        return App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getString("NLOOK","");
    }

    public static void setNlook(String nlook){
        SharedPreferences.Editor editor = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("NLOOK", nlook);
        editor.commit();
    }
}
