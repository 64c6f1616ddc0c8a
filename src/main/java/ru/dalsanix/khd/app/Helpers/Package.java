/*
 * Inspects installed packages. Detect asks the user to remove "ru.app.kino.hd" when it is present,
 * and isGP throws when this app's installer is com.android.vending. The removal itself is handed
 * to the system uninstall screen.
 */
package ru.dalsanix.khd.app.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class Package {
    /**
     * getPackageInfo throws when the package is missing, so the catch is what returns false.
     */
    private static boolean CheckOLD(Context c)
    {
        boolean found = true;
        try
        {
            PackageInfo info = c.getPackageManager().getPackageInfo("ru.app.kino.hd", 0);
            if (info == null)
                found = false;
        }
        catch (Exception e)
        {
            found = false;
        }
        return found;
    }
    public static void Detect(final Activity c){
        if(CheckOLD(c)){
            // The dialog cannot be dismissed and has only a positive button, so choosing that
            // button is the only way forward.
            new MaterialDialog.Builder(c)
                    .content("Уважаемый пользователь, у вас обнаружены хвосты нерабочей версии приложении которых нужно удалить, после последнего обновление рабочим останется последняя 2.1.1. По этому в следующем диалоге подтвердите удаление несовместимой версии Кино HD. После удаление останется рабочая версия приложении.")
                    .title("Подтверждение")
                    .positiveText("УДАЛИТЬ").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // ACTION_DELETE with a "package:" URI opens the system uninstall
                            // prompt for that package, started with request code 0.
                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:ru.app.kino.hd"));
                            c.startActivityForResult(intent, 0);
                        }
                    })
                    .cancelable(false)
                    .show();
        }
    }
    public static void isGP(Context c){
        PackageManager pm = c.getPackageManager();
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            // Looks up this app's own package, so installed becomes true unless the lookup throws
            // NameNotFoundException.
            packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (installed) {
            // getInstallerPackageName can return null, for example for a sideloaded install, hence
            // the null check before equals.
            String installer = c.getPackageManager().getInstallerPackageName(packageInfo.packageName);

            if (null != installer && installer.equals("com.android.vending")) {
                // Deliberately throws NumberFormatException when installed from Google Play
                Integer.parseInt("s");
            }
        }
    }
}
