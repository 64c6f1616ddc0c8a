/*
 * Binder stub for the update-URLs callback interface. asInterface returns null for a null binder,
 * the local object when it already implements AdsListener, and otherwise a proxy over the binder.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;

public abstract class UpdateUrlsCallbackStub extends InterfaceStub implements AdsListener {
   public static AdsListener asInterface(IBinder iBinder) {
      if (iBinder == null) {
         return null;
      } else {
         IInterface local = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
         return (AdsListener)(local instanceof AdsListener ? (AdsListener)local : new UpdateUrlsCallbackProxy(iBinder));
      }
   }

   protected UpdateUrlsCallbackStub() {
      super("com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
   }
}
