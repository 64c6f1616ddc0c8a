/*
 * Stores a URL under the key WALA in the shared "Global" preferences. Both methods take no Context
 * and resolve it through App.getPellatoContext() on each call.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class WalaUrlSettings {

    public static void setWalaUrl(String url) {
        SharedPreferences settings = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("WALA", url);
        editor.commit();
    }

    public static String getWalaUrl() {
        SharedPreferences settings = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        String wala = settings.getString("WALA", "https://localhost");
        // When the stored URL ends with "cp.ip=", the current address from IpAddressPrefs is
        // appended on every read; the combined value is never written back.
        if (wala.endsWith("cp.ip=")) wala = wala + IpAddressPrefs.getIpAddress(App.getPellatoContext());
        return wala;
    }
}
