/*
 * Keeps a banner id string under DEFAULT_BNR_ID in the "Global" preferences, empty until set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class DefaultBannerIdPrefs {
    /**
     * Both methods reach the preferences through App.getPellatoContext rather than a
     * caller-supplied Context.
     */
    public static String getDefaultBannerId() {
        SharedPreferences setting = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getString("DEFAULT_BNR_ID", "");
    }

    public static void setDefaultBannerId(String id) {
        SharedPreferences.Editor editor = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("DEFAULT_BNR_ID", id);
        editor.commit();
    }
}
