/*
 * Receiving side of the inspector-closed listener interface. Transaction code 1 becomes an
 * onAdEvent call on the subclass, and any other code returns false. The steps run in order: the
 * zze is read, enforceNoDataAvail checks the parcel holds nothing more, the listener runs, and
 * only then is a no-exception reply written.
 */
package ads.loader;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

import app.ads4.InterfaceStub;
import app.ads4.ParcelUtils;

public abstract class AdInspectorClosedListenerStub extends InterfaceStub implements OnAdEventListener {
   public AdInspectorClosedListenerStub() {
      super("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
   }

   @Override
   public final boolean handleTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
      if(i != 1) {
         return false;
      } else {
         zze adError = (zze)ParcelUtils.createParcelable(parcel, zze.CREATOR);
         ParcelUtils.enforceNoDataAvail(parcel);
         this.onAdEvent(adError);
         parcel2.writeNoException();
         return true;
      }
   }
}
