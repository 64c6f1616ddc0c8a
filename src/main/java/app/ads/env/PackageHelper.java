/*
 * Wraps one context to answer package-manager questions: an app's label and icon, permission
 * checks, whether a package belongs to a UID, and whether the current binder caller is an instant
 * app. Every method reads the package manager or a system service at the moment it is called. The
 * only state is the wrapped context. Instant-app checks for the caller's own process go through
 * InstantAppDetector's cache.
 */
package app.ads.env;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import platform.BuildVersions;
import util.Pair;

public class PackageHelper {

  /** 上下文. */
  public final Context context;

  /** @param context 上下文 */
  public PackageHelper(Context context) {
    this.context = context;
  }

  @ResultIgnorabilityUnspecified
  public Pair<CharSequence, Drawable> getAppNameAndIcon(String appPackage) throws PackageManager.NameNotFoundException {
    // Flag 0 asks for no extra metadata; an unknown package throws NameNotFoundException before
    // any label or icon is read.
    ApplicationInfo info = context.getPackageManager().getApplicationInfo(appPackage, 0);
    // The label and the icon both come from the same ApplicationInfo, so they describe one
    // package.
    return Pair.create(
      context.getPackageManager().getApplicationLabel(info),
      context.getPackageManager().getApplicationIcon(info));
  }

  public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
    PackageManager pm = context.getPackageManager();
    ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
    return pm.getApplicationLabel(ai);
  }

  public int checkCallingPermission(String permission) {
    // Checks the current IPC caller, or this process when no IPC is in progress, and returns the
    // package manager's granted or denied constant.
    return context.checkCallingOrSelfPermission(permission);
  }

  @TargetApi(19)
  public final boolean isPackageOwnedByUid(int uid, String packageName) {
    // From KitKat, app-ops decides ownership: checkPackage throws SecurityException when the
    // package does not belong to the UID, which becomes false.
    if (BuildVersions.isAtLeastKitKat()) {
      try {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
          // Only SecurityException is caught, so a missing app-ops service escapes to the caller
          // as this NullPointerException.
          throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
        }
        appOps.checkPackage(uid, packageName);
        return true;
      } catch (SecurityException se) {
        return false;
      }
    }
    // Older releases scan the UID's package list instead. For example, if the UID owns packages a
    // and b, asking for b returns true. A null name, or a UID with no packages, returns false.
    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
    if ((packageName == null) || (packageNames == null)) {
      return false;
    }
    for (int i = 0; i < packageNames.length; i++) {
      if (packageName.equals(packageNames[i])) {
        return true;
      }
    }
    return false;
  }

  @ResultIgnorabilityUnspecified
  public ApplicationInfo getApplicationInfo2(String pkgName, int noMetaData) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getApplicationInfo(pkgName, noMetaData);
  }

  @ResultIgnorabilityUnspecified
  public PackageInfo getPackageInfo2(String pkgName, int noMetaData) throws PackageManager.NameNotFoundException {
    return context.getPackageManager().getPackageInfo(pkgName, noMetaData);
  }

  @ResultIgnorabilityUnspecified
  public int checkPackagePermission(String packageName, String permission) {
    // The package manager takes the permission first and the package second, the reverse of this
    // method's parameters.
    return context.getPackageManager().checkPermission(permission, packageName);
  }

  public boolean isCallerInstantApp() {
    // A caller in this same process reuses the cached check in InstantAppDetector.
    if (Binder.getCallingUid() == android.os.Process.myUid()) {
      return InstantAppDetector.isInstantApp2(context);
    }
    // For another process, its UID is mapped to a package name from O onward; a null name, or any
    // release before O, returns false.
    if (BuildVersions.isAtLeastO()) {
      String packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
      if (packageName != null) {
        return context.getPackageManager().isInstantApp(packageName);
      }
    }
    return false;
  }
}
