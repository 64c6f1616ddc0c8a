/*
 * Decides whether the app counts as activated. If a stored hash is present, a key computed from it
 * by Activation.computeKey must equal the separately stored system hash. Otherwise the result
 * depends on whether a helper package was installed through the Play Store installer. isActivated
 * only delegates to verifyActivation.
 */
package app.settings;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pellato.global.views.Activation;

public class ActivationCheck {

    public static boolean isActivated(Context context){
        return verifyActivation(context);
    }

    public static boolean verifyActivation(Context context){
        boolean res;
        // The check is length() > 1, so a stored hash of zero or one character falls through to
        // the installer branch.
        if(FilmixHashPrefs.getFilmixHash(context).length() > 1){
            String sh1 = FilmixHashPrefs.getFilmixHash(context);
            String sh2_def = SystemHashPrefs.getSystemHash(context);
            String sh2 = Activation.computeKey(sh1);
            // Only the stored system hash is trimmed before the comparison; the computed key is
            // compared as returned.
            res = sh2_def.trim().equals(sh2);
        }
        else {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("ru.veldetra.lib.ads", 0);
                String inc = context.getPackageManager().getInstallerPackageName(packageInfo.packageName);
                res = inc.equals("com.android.vending");
            }catch (Exception ce){
                // A missing helper package throws from getPackageInfo and lands here, so the
                // result is false.
                res = false;
            }
        }
        return res;
    }

}
