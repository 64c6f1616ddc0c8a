package app.ads4;

import android.content.Context;

import app.ads2.AdServices;

import java.util.concurrent.Callable;

/**
 * Builds a {@link CachedInfo}, reusing the cached config while the cache entry is fresh, and stores
 * the result in the cache.
 */
public final class CachedInfoLoader implements Callable {

  public final Context context;
  public final InfoCache cache;

  public CachedInfoLoader(InfoCache cache, Context context) {
    this.cache = cache;
    this.context = context;
  }

  @Override
  public Object call() throws Exception {
    TimingHolder hold = (TimingHolder) InfoCache.getCache(cache).get(context);
    CachedInfo info;
    if (hold != null
        && (long) DeviceInfoCacheFlags.DEVICE_INFO_CACHE_EXPIRY_MS.get() + hold.createdAtNanos
            >= AdServices.getNetworkClient().now()) {
      info = new DeviceInfo(context, hold.config).toSnapshot();
    } else {
      info = new DeviceInfo(context).toSnapshot();
    }
    InfoCache.getCache(cache).put(context, new TimingHolder(cache, info));
    return info;
  }
}
