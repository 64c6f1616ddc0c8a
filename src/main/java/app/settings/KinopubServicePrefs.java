/*
 * Keeps one boolean under service_kinopub in the private Global preferences file, reading true
 * until a value is written. The setter commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KinopubServicePrefs {
    public static boolean getServiceKinopub(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("service_kinopub", true);
    }

    public static void setServiceKinopub(Context context, boolean serviceKinopub) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing true makes the stored value identical to the unset default.
        editor.putBoolean("service_kinopub", serviceKinopub);
        editor.commit();
    }
}
