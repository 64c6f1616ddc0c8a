/*
 * Client side of the ad manager creator binder: createAdManager packs its arguments into a parcel,
 * sends transaction code 2 to the remote object and returns the raw binder the remote side replies
 * with, leaving the caller to wrap it.
 */
package ads.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzq;

import app.ads4.AdapterCreator;
import app.ads4.InterfaceProxy;
import app.ads4.ParcelUtils;
import surface.AdSurface;

/**
 * Binder proxy for the ad manager creator.
 */
public final class AdManagerCreatorProxy extends InterfaceProxy {

  public AdManagerCreatorProxy(IBinder delegate) {
    super(delegate, "com.google.android.gms.ads.internal.client.IAdManagerCreator");
  }

  public final IBinder createAdManager(AdSurface wrapper, zzq adSize, String adUnitId,
      AdapterCreator params, int versionIdentifier, int managerType) throws RemoteException {
    // The write order is the wire format the remote side reads back, so reordering or dropping a
    // field breaks decoding. Slot five is a fixed integer, the same constant
    // RewardedAdLoaderBuilder sends.
    Parcel data = obtainData();
    ParcelUtils.writeValue(data, wrapper);
    ParcelUtils.writeParcelable(data, adSize);
    data.writeString(adUnitId);
    ParcelUtils.writeValue(data, params);
    data.writeInt(234310000);
    data.writeInt(managerType);
    Parcel reply = transact(2, data);
    // The binder must be read before recycle, because the reply parcel may not be used after it is
    // recycled.
    IBinder strongBinder = reply.readStrongBinder();
    reply.recycle();
    return strongBinder;
  }
}
