/*
 * Acts as the client-side binder proxy for the native custom template ad interface. Each method
 * fills a parcel from obtainData, sends it with a fixed transaction code, reads one result from
 * the reply and recycles the reply. These codes must match the ones the remote stub dispatches on.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import dynamic.AdSurface;

public final class NativeCustomTemplateAdProxy extends RemoteProxyBase implements NativeCustomTemplateAd {
  public NativeCustomTemplateAdProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
  }

  @Override
  public final boolean canRecord(AdSurface surface) throws RemoteException {
    Parcel payload = obtainData();
    // The surface is written as a binder interface so the remote side can call back into it.
    ParcelUtils.writeInterface(payload, surface);
    Parcel response = transact(17, payload);
    boolean result = ParcelUtils.readBoolean(response);
    // The result is read before the reply is recycled, since a recycled parcel must not be read.
    response.recycle();
    return result;
  }

  @Override
  public final String getTemplateId() throws RemoteException {
    Parcel response = transact(4, obtainData());
    String result = response.readString();
    response.recycle();
    return result;
  }

  @Override
  public final boolean canShow(AdSurface surface) throws RemoteException {
    Parcel payload = obtainData();
    ParcelUtils.writeInterface(payload, surface);
    Parcel response = transact(10, payload);
    boolean result = ParcelUtils.readBoolean(response);
    response.recycle();
    return result;
  }

  @Override
  public final AdSurface getImage() throws RemoteException {
    Parcel response = transact(9, obtainData());
    // The reply carries a strong binder, which is wrapped back into an AdSurface.
    AdSurface result = AdSurface.Stub.asInterface(response.readStrongBinder());
    response.recycle();
    return result;
  }
}
