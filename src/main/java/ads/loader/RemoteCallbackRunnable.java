/*
 * When run, reports a load failure with code 1 to the LoadCallback, and skips a null callback.
 */
package ads.loader;

import android.os.RemoteException;

import app.ads4.AdLog;
import app.ads4.LoadCallback;

public final class RemoteCallbackRunnable implements Runnable {
   public final LoadCallback callback;

   public RemoteCallbackRunnable(LoadCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      LoadCallback callback = this.callback;
      if(callback != null) {
         try {
            callback.onLoadFailed(1);
         } catch (RemoteException e) {
            AdLog.logException("#007 Could not call remote method.", e);
         }
      }

   }
}
