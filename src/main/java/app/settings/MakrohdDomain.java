/*
 * Stores a bare domain name under default_makrohd_domain and builds a full https address from it
 * when it is read back.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.helpers.Library;

public class MakrohdDomain {

    public static String getMakrohdDomain(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // A built-in default domain is used when nothing has been stored.
        String domain = sharedPref.getString("default_makrohd_domain","clement134quo.com");
        return "https://vid" + Library.startTime + "." + domain;
    }

    public static void setMakrohdDomain(Context context, String domain) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("default_makrohd_domain", domain);
        editor.commit();
    }
}
