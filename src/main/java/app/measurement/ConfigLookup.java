/*
 * Caches per-app configs in a BoundedCache constructed with 20. convert turns a key, which must be
 * a non-empty app id string, into ConfigStore.loadConfig's result for that id.
 */
package app.measurement;

import api.client.Preconditions;
import storage.BoundedCache;

public final class ConfigLookup extends BoundedCache {
   public final ConfigStore owner;

   public ConfigLookup(ConfigStore owner, int unused) {
      super(20);
      this.owner = owner;
   }

   @Override
   public final Object convert(Object key) {
      String appId = (String) key;
      Preconditions.checkNotEmpty(appId);
      return ConfigStore.loadConfig(this.owner, appId);
   }
}
