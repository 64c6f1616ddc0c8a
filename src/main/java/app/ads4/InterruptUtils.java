/*
 * Sets the current thread's interrupt flag again when the given throwable is an
 * InterruptedException.
 */
package app.ads4;

public final class InterruptUtils {
   public static void restoreInterruptIfNeeded(Throwable e) {
      if (e instanceof InterruptedException) {
         Thread.currentThread().interrupt();
      }
   }
}
