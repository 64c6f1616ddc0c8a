/*
 * Stores the kids_control_ero flag in the shared "Global" preferences. Neither method takes a
 * Context; both fetch it from App.getPellatoContext() on every call.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsEroControlSettings {

    public static void setKidsControlEro(boolean is_show){
        SharedPreferences settings = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("kids_control_ero", is_show);
        editor.commit();
    }

    public static boolean getKidsControlEro(){
        SharedPreferences settings = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An absent key reads as false, so this control stays off until it is set to true.
        return settings.getBoolean("kids_control_ero", false);
    }
}
