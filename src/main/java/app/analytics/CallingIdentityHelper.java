/*
 * Runs a supplier under the current Binder calling identity and, if that throws SecurityException,
 * retries under this process's own identity.
 */
package app.analytics;

import android.os.Binder;

public final class CallingIdentityHelper
{
  // On a SecurityException, retries once with the caller's identity cleared.
  public static Object runWithIdentity(ThrowingSupplier supplier)
  {
    Object result;
    try
    {
      result = supplier.get();
    }
    catch (SecurityException e)
    {
      long identity = Binder.clearCallingIdentity();
      try
      {
        result = supplier.get();
      }
      finally
      {
        // Restored in finally, so the caller's identity comes back even when the retry also
        // throws.
        Binder.restoreCallingIdentity(identity);
      }
    }
    return result;
  }
}
