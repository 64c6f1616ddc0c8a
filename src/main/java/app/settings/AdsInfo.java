/*
 * Stores an integer under ads_inf in the private Global preferences file, writing synchronously
 * with commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsInfo {
    public static void setAdsInfo(Context context, int verItem){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("ads_inf", verItem);
        editor.commit();
    }
}
