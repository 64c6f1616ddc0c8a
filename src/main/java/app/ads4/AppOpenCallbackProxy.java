/*
 * Binder proxy that sends app-open events to a remote callback: each call obtains a data parcel
 * from ProxyBase, writes the zze argument into it and transmits it.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

/**
 * IBinder proxy to the com.google.android.gms.ads.internal.mediation.client.rtb.IAppOpenCallback
 * interface.
 */
public final class AppOpenCallbackProxy extends ProxyBase implements AppOpenCallback {

  public AppOpenCallbackProxy(IBinder iBinder) {
    super(iBinder,
        "com.google.android.gms.ads.internal.mediation.client.rtb.IAppOpenCallback");
  }

  @Override
  public final void onAppOpenEvent(zze zze) throws RemoteException {
    Parcel data = obtainData();
    ParcelHelper.writeParcelable(data, zze);
    // Transaction code 4 is sent one-way, so no reply parcel is read.
    transactOneWay(4, data);
  }
}
