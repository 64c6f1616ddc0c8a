/*
 * Looks up this app's own installer. When it is the Play Store installer, checkInstallerStore
 * throws an unchecked exception to its caller. Any other installer, a null installer or a failed
 * package lookup returns normally.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class StoreInstallCheck {
    public static void checkInstallerStore(Context context){
        PackageInfo packageInfo;
        String cri = context.getPackageName();

        PackageManager packageManager = context.getPackageManager();
        // installed stays true only if the lookup succeeds, which guards the packageInfo
        // dereference below.
        Boolean installed = true;
        try {
            packageInfo = packageManager.getPackageInfo(cri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            installed = false;
        }
        if(installed){
            String inc = context.getPackageManager().getInstallerPackageName(packageInfo.packageName);
            // getInstallerPackageName can return null when the installer is unknown, so the null
            // test comes before equals.
            if(inc != null && inc.equals("com.android.vending")){
                // Deliberately throws NumberFormatException when installed from Google Play.
                Integer.parseInt("s");
            }
        }
    }
}
