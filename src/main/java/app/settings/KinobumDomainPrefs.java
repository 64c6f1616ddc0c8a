/*
 * Returns the string default_kbum_domain from the Global preferences, falling back to a built-in
 * address when nothing is stored.
 */
package app.settings;

import android.content.Context;

public class KinobumDomainPrefs {
    public static String getDefaultKinobumDomain(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("default_kbum_domain", "https://4.kinobum.cc");
    }
}
