/*
 * Holds one string under key ipaddress in the Global preferences; getIpAddress returns an empty
 * string until setIpAddress has committed a value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class IpAddressPrefs {
    public static String getIpAddress(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("ipaddress","");
    }
    public static void setIpAddress(Context context,String ipAddress){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("ipaddress", ipAddress);
        editor.commit();
    }
}
