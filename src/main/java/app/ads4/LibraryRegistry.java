/*
 * Keeps a global record of registered module names and appends each one to a comma-separated
 * version string, with both methods synchronized on the class.
 */
package app.ads4;

import java.util.HashSet;

public final class LibraryRegistry {
   public static final HashSet registeredModules = new HashSet();
   public static String versionString = "media3.common";

   public static synchronized String getVersionString() {
      return versionString;
   }

   public static synchronized void register(String info) {
      // HashSet.add returns false for a name already present, so each name is appended only once;
      // registering x gives "media3.common, x".
      if (registeredModules.add(info)) {
         versionString = versionString + ", " + info;
      }
   }
}
