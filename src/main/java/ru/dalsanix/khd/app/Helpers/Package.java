package ru.dalsanix.khd.app.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.afollestad.materialdialogs.b_2;
import com.afollestad.materialdialogs.f;

public class Package {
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
    /**
     * If the package "ru.app.kino.hd" is installed, shows a non-cancelable dialog whose button
     * asks the system to uninstall it.
     */
    public static void Detect(final Activity c){
        if(CheckOLD(c)){
            new f.a_2(c)
                    .b("Уважаемый пользователь, у вас обнаружены хвосты нерабочей версии приложении которых нужно удалить, после последнего обновление рабочим останется последняя 2.1.1. По этому в следующем диалоге подтвердите удаление несовместимой версии Кино HD. После удаление останется рабочая версия приложении.")
                    .a("Подтверждение")
                    .c("УДАЛИТЬ").a(new f.j() {
                        @Override
                        public void onClick(f dialog, b_2 which) {
                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:ru.app.kino.hd"));
                            c.startActivityForResult(intent, 0);
                        }
                    })
                    .b(false)
                    .d();
        }
    }
    public static void isGP(Context c){
        PackageManager pm = c.getPackageManager();
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (installed) {
            String installer = c.getPackageManager().getInstallerPackageName(packageInfo.packageName);

            if (null != installer && installer.equals("com.android.vending")) {
                // Deliberately throws NumberFormatException when installed from Google Play
                Integer.parseInt("s");
            }
        }
    }
}
