/*
 * Keeps one settings and request queue pair per ad format, created on the first request and reused
 * afterwards.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzfgk;

import java.util.HashMap;

public final class ProcessorCache {
  public final HashMap cache = new HashMap();

  public final ConfigSettingsPair getOrCreate(
      AdFormat2 format, Context context, RequestSource requestSource, AdSignalListener listener) {
    final ConfigSettingsPair settingsPair = (ConfigSettingsPair) cache.get(format);
    // A cached pair is returned as it is, even when the context, request source or listener differ
    // from those of the first call.
    if (settingsPair != null) {
      return settingsPair;
    }

    ConfigSettings settings = new ConfigSettings(zzfgk.i(format, context));

    RequestQueue queue = new RequestQueue(settings, requestSource, listener);

    ConfigSettingsPair pair = new ConfigSettingsPair(settings, queue);

    // The map is keyed by the format, so lookups depend on AdFormat2's equals and hashCode.
    cache.put(format, pair);

    return pair;
  }
}
