/*
 * Caller side of the inspector-closed listener binder interface. onAdEvent writes the zze into the
 * parcel from obtainData and sends transaction code 1, the same code the matching stub accepts.
 */
package ads.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

import app.ads4.ParcelUtils;
import app.ads4.RemoteProxy;

public final class AdInspectorClosedListenerProxy extends RemoteProxy implements OnAdEventListener {
   public AdInspectorClosedListenerProxy(IBinder iBinder) {
      super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
   }

   @Override
   public final void onAdEvent(zze adError) throws RemoteException {
      Parcel data = this.obtainData();
      ParcelUtils.writeParcelable(data, adError);
      this.sendRequest(1, data);
   }
}
