/*
 * Checks whether a package is installed by asking PackageManager for its info. Any exception,
 * including a missing package, gives false.
 */
package app.domain;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInstallChecker {
    public static boolean isPackageInstalled(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(name, 0) != null;
        } catch (Exception ignored) {
            return false;
        }
    }
}
