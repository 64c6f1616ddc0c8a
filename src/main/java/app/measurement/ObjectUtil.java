/*
 * Null-safe equality: true when both references are identical or both null, otherwise
 * first.equals(second).
 */
package app.measurement;

public final class ObjectUtil {
   public static boolean equal(Object first, Object second) {
      boolean result = false;
      if (first != second) {
         // A null first with a non-null second is never equal.
         if (first == null) {
            return result;
         }

         if (!first.equals(second)) {
            return false;
         }
      }

      return true;
   }
}
