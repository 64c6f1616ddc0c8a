/*
 * Looks up values by name. One helper pairs parallel key and value arrays; the other reads the
 * google_app_id string resource for a package.
 */
package app.measurement;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

public final class ResourceHelper {
   /**
    * Scans only up to the shorter array and returns the value at the first matching key; a null
    * key matches a null entry. For example, key b with keys {a, b} and values {1} checks only
    * index 0 and returns null.
    */
   public static String findMatchingValue(String key, String[] keys, String[] values) {
      Preconditions.checkNotNull(keys);
      Preconditions.checkNotNull(values);
      int count = Math.min(keys.length, values.length);

      for (int index = 0; index < count; ++index) {
         String candidate = keys[index];
         if (key == null && candidate == null) {
            return values[index];
         }

         if (key != null && key.equals(candidate)) {
            return values[index];
         }
      }

      return null;
   }

   public static String getGoogleAppId(Context context, String unused, String packageName) {
      Preconditions.checkNotNull(context);
      Resources resources = context.getResources();
      String resolvedPackage = packageName;
      // A null or empty package name is replaced by one resolved from the context before the
      // resource lookup.
      if (TextUtils.isEmpty(packageName)) {
         resolvedPackage = ResourceNameUtil.resolvePackageName(context);
      }

      return ResourceNameUtil.getStringByName("google_app_id", resources, resolvedPackage);
   }
}
