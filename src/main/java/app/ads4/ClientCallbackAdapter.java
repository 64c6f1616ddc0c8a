/*
 * Holds one error value and delivers it as a load failure to whatever load callback it is run
 * against.
 */
package app.ads4;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

import ads.loader.AdLoadCallback;

public final class ClientCallbackAdapter implements RemoteCallback {
   public final zze config;

   public ClientCallbackAdapter(zze error) {
      this.config = error;
   }

   /**
    * The argument must be an AdLoadCallback, or the cast throws ClassCastException.
    */
   @Override
   public final void onResult(Object callback) throws RemoteException {
      ((AdLoadCallback)callback).onLoadFailed(this.config);
   }
}
