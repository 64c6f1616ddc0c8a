/*
 * Answers string lookups against one app's entry in the owner's config map, fetching that map on
 * every call rather than keeping a copy. It returns null when the app has no map or the key is
 * absent, and also when a key is stored with a null value.
 */
package app.measurement;

import java.util.Map;

import app.analytics.ValueLookup;

public final class ConfigValueLookup implements ValueLookup {
   public final ConfigStore owner;
   public final String appId;

   public ConfigValueLookup(ConfigStore owner, String appId) {
      this.owner = owner;
      this.appId = appId;
   }

   @Override
   public final String getValue(String key) {
      Map values = (Map) ConfigStore.getConfigMap(this.owner).get(this.appId);
      if (values != null && values.containsKey(key)) {
         return (String) values.get(key);
      } else {
         return null;
      }
   }
}
