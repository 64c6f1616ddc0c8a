/*
 * Client-side proxy that sends onAdMetadataChanged across a binder as transaction code 1, using a
 * fresh parcel from newParcel.
 */
package ads.loader;

import android.os.IBinder;
import android.os.RemoteException;

import app.ads4.BinderProxy;

public final class OnAdMetadataChangedProxy extends BinderProxy implements AdEventCallback {
  public OnAdMetadataChangedProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.client.IOnAdMetadataChangedListener");
  }

  @Override
  public final void onAdMetadataChanged() throws RemoteException {
    transact(1, newParcel());
  }
}
