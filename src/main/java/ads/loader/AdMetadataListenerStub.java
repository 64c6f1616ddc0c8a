/*
 * Base class for metadata listeners, plus asInterface, which turns a binder into a callable
 * listener.
 */
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;

import app.ads4.InterfaceStub;

public abstract class AdMetadataListenerStub extends InterfaceStub implements AdMetadataListener {
   public static AdMetadataListener asInterface(IBinder iBinder) {
      // A null binder gives null. A binder whose local interface already implements
      // AdMetadataListener is returned as is, and any other binder is wrapped in
      // AdMetadataListenerProxy.
      if(iBinder == null) {
         return null;
      } else {
         IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
         return queryLocalInterface instanceof AdMetadataListener?(AdMetadataListener)queryLocalInterface:new AdMetadataListenerProxy(iBinder);
      }
   }

   protected AdMetadataListenerStub() {
      super("com.google.android.gms.ads.internal.client.IAdMetadataListener");
   }
}
