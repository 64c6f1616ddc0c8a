/*
 * Supplies the PackageInfo of the application that an ApplicationInfo describes, looked up through
 * the package helper with no extra flags.
 */
package app.ads4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.ads.env.PackageHelperProvider;

public final class InstalledPackageInfoProvider implements Factory {
  public final Provider2 contextProvider;
  public final Provider2 infoProvider;

  public InstalledPackageInfoProvider(Provider2 contextProvider, Provider2 infoProvider) {
    this.contextProvider = contextProvider;
    this.infoProvider = infoProvider;
  }

  @Override
  public final Object get() {
    Context context = (Context) contextProvider.get();
    // infoProvider must be an ApplicationInfoProvider, or the cast fails.
    ApplicationInfo app = ((ApplicationInfoProvider) infoProvider).get();
    PackageInfo pkg = null;
    try {
      pkg =
          PackageHelperProvider.getPackageHelper(context).getPackageInfo(app.packageName, 0);
    } catch (PackageManager.NameNotFoundException ignored) {
    }
    return pkg;
  }
}
