/*
 * Client side of the mute-reason binder: each getter sends an empty request under its own code, 1
 * for the adapter class name and 2 for the response id, then reads one string from the reply and
 * recycles it.
 */
package ads.loader;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads4.InterfaceProxy;

/**
 * Proxy implementation for the MuteThisAdReason interface.
 */
public final class MuteThisAdReasonProxy extends InterfaceProxy implements AdInfoProvider {

  public MuteThisAdReasonProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
  }

  @Override
  public final String getMediationAdapterClassName() throws RemoteException {
    // The codes must stay in step with the dispatch in MuteThisAdReasonStub.
    Parcel reply = transact(1, obtainData());
    String string = reply.readString();
    reply.recycle();
    return string;
  }

  @Override
  public final String getResponseId() throws RemoteException {
    Parcel reply = transact(2, obtainData());
    String string = reply.readString();
    reply.recycle();
    return string;
  }
}
