/*
 * Gets and sets the string default_kinopub_domain in the Global preferences; reads fall back to a
 * built-in address until the setter commits one, after which that stored value is returned.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KinopubDomainPrefs {
    public static String getDefaultKinopubDomain(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("default_kinopub_domain", "https://kino.pub");
    }
    public static void setDefaultKinopubDomain(Context context,String domain_link){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("default_kinopub_domain", domain_link);
        editor.commit();
    }
}
