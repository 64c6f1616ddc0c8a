/*
 * Binder proxy that queries a remote interscroller ad. Each method sends an empty request parcel
 * under its own transaction code, reads the reply and recycles it.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.wrapper.AdSurface;

/**
 * IBinder proxy to the com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd interface.
 */
public final class MediationInterscrollerAdProxy extends ProxyBase implements NativeAdData {

  public MediationInterscrollerAdProxy(IBinder iBinder) {
    super(iBinder,
        "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd");
  }

  @Override
  public boolean isReady() throws RemoteException {
    // Code 2 answers with a boolean readiness flag in the reply.
    Parcel reply = transact(2, obtainData());
    boolean ready = ParcelHelper.readBoolean(reply);
    reply.recycle();
    return ready;
  }

  @Override
  public AdSurface getAdWrapper() throws RemoteException {
    Parcel reply = transact(1, obtainData());
    // Code 1 answers with a binder, which is wrapped as an AdSurface through its Stub.
    AdSurface surface = AdSurface.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return surface;
  }
}
