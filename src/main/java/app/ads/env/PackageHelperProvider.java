/*
 * Lazily builds one shared PackageHelper and returns that same instance on every later call;
 * synchronization keeps concurrent first calls from creating two.
 */
package app.ads.env;

import android.content.Context;

public class PackageHelperProvider {
  public static final PackageHelperProvider instance = new PackageHelperProvider();

  /** 组件辅助器. */
  public PackageHelper packageHelper = null;

  public static PackageHelper getPackageHelper(Context context) {
    return instance.getOrCreatePackageHelper(context);
  }

  public final synchronized PackageHelper getOrCreatePackageHelper(Context context) {
    if (packageHelper == null) {
      // Uses the given context when getApplicationContext returns null. After the first call, the
      // context argument is ignored.
      Context applicationContext = !(context.getApplicationContext() != null) ? context : context.getApplicationContext();
      packageHelper = new PackageHelper(applicationContext);
    }
    return packageHelper;
  }
}
