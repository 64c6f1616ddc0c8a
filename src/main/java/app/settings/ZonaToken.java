/*
 * Reads zona_token through App's context and returns an empty string when unset; nothing in this
 * class writes it.
 */
package app.settings;

import android.content.Context;

import com.pellato.global.frameworks.App;

public class ZonaToken {
    public static String getZonaToken(){
        return App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).getString("zona_token","");
    }
}
