/*
 * Looks up a separate package and its installer name, but Go reports true on every path.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Checker {

    public static boolean Go(Context c){
        return Package(c);
    }

    /**
     * Returns true whether the package came from the store installer, came from elsewhere, or is
     * missing, because the lookup exception is caught and the method falls through to true.
     */
    private static boolean Package(Context c){
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo("ru.veldetra.lib.ads", PackageManager.GET_ACTIVITIES);
            if(c.getPackageManager().getInstallerPackageName(packageInfo.packageName).equals("com.android.vending") && packageInfo != null){
                return true;
            }
        } catch (Exception e) {}
        return true;
    }
}
