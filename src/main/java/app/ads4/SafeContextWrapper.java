/*
 * Context wrapper that unwrap treats as a marker. For a wrapper, unwrap returns its base context;
 * for any other context it prefers the application context and falls back to the given context
 * when that is null. Each of its own overrides throws instead of answering.
 */
package app.ads4;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

public final class SafeContextWrapper extends ContextWrapper {
   /**
    * Builds the wrapper around a null base context.
    */
   protected SafeContextWrapper() {
      super(null);
   }

   public static Context unwrap(Context context) {
      if (!(context instanceof SafeContextWrapper)) {
         Context applicationContext = context.getApplicationContext();
         if (applicationContext != null) {
            context = applicationContext;
         }

         return context;
      } else {
         SafeContextWrapper wrapper = (SafeContextWrapper)context;
         Context baseContext = wrapper.getBaseContext();
         return baseContext;
      }
   }

   @Override
   public final Context getApplicationContext() {
      // throw null raises a NullPointerException, as every override below does.
      throw null;
   }

   @Override
   public final synchronized ApplicationInfo getApplicationInfo() {
      throw null;
   }

   @Override
   public final synchronized String getPackageName() {
      throw null;
   }

   @Override
   public final synchronized String getPackageResourcePath() {
      throw null;
   }

   @Override
   public final synchronized void startActivity(Intent intent) {
      throw null;
   }
}
