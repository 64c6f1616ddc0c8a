/*
 * Lazily creates and caches two Loader instances, each behind its own lock so that creating one
 * never blocks the other. Both use the application context when there is one. The primary loader's
 * string comes from the ad event helper config and the secondary's from Params.
 */
package app.ads4;

import android.content.Context;

import ads.loader.AdHelpers;
import com.google.android.gms.internal.ads.zzcbt;

public final class LoaderHolder {

  public final Object primaryLock = new Object();
  public final Object secondaryLock = new Object();
  public Loader primaryLoader;
  public Loader secondaryLoader;

  public static final Context getApplicationContext(Context context) {
    Context applicationContext = context.getApplicationContext();
    // Falls back to the given context when getApplicationContext returns null.
    return applicationContext == null ? context : applicationContext;
  }

  public Loader getOrCreatePrimary(Context context, zzcbt zzcbt, RuntimeConfig runtimeConfig) {
    synchronized (primaryLock) {
      // Once a loader exists, later calls ignore their context, zzcbt and runtimeConfig arguments
      // and return the cached loader.
      if (primaryLoader == null) {
        primaryLoader = new Loader(
            getApplicationContext(context), zzcbt, (String) AdHelpers.getAdEventHelper()
            .read(ConfigKeys.PRIMARY_LOADER_VALUE), runtimeConfig);
      }
      return primaryLoader;
    }
  }

  public Loader getOrCreateSecondary(Context context, zzcbt zzcbt, RuntimeConfig runtimeConfig) {
    synchronized (secondaryLock) {
      if (secondaryLoader == null) {
        secondaryLoader = new Loader(
            getApplicationContext(context), zzcbt, (String) Params.INSTANCE.get(),
            runtimeConfig);
      }
      return secondaryLoader;
    }
  }
}
