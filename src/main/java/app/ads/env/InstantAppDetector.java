/*
 * Decides whether the running app is an instant app, and caches the answer per application context
 * in two static fields shared by every caller.
 */
package app.ads.env;

import android.content.Context;

import platform.BuildVersions;

public class InstantAppDetector {


  public static Context appContext;

  public static Boolean instantAppCache;


  public static synchronized boolean isInstantApp2(Context context) {
    Context applicationContext = context.getApplicationContext();
    // A cached answer is used only when both fields are set and the same application context
    // object is passed; any other context causes a fresh check.
    if (appContext != null && instantAppCache != null && appContext == applicationContext) {
      return instantAppCache.booleanValue();
    }
    instantAppCache = null;
    // From Android O the package manager answers directly; on older releases, the check succeeds
    // if the instant-apps runtime class loads.
    if (BuildVersions.isAtLeastO()) {
      instantAppCache = Boolean.valueOf(applicationContext.getPackageManager().isInstantApp());
    } else {
      try {
        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
        instantAppCache = Boolean.valueOf(true);
      } catch (ClassNotFoundException e) {
        instantAppCache = Boolean.valueOf(false);
      }
    }
    // The context is recorded only after the flag is set, so a later call never pairs this context
    // with a stale answer.
    appContext = applicationContext;
    return instantAppCache.booleanValue();
  }

}
