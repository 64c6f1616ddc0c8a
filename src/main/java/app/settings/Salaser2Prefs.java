/*
 * Stores the string "salaser2" in the "Global" preferences through App.getPellatoContext(), so no
 * Context is passed. An unset key reads as a fixed local-host URL.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class Salaser2Prefs {

    public static String getSalaser2() {
        SharedPreferences sPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("salaser2", "https://localhost");
    }

    public static void setSalaser2(String token) {
        SharedPreferences sPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        // Saved exactly as given with a synchronous commit.
        editor.putString("salaser2", token);
        editor.commit();
    }
}
