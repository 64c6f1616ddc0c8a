/*
 * Client side of ICertData. Each method sends a parcel from obtainParcel with no arguments of its
 * own through BinderProxy.transact under a fixed code, then reads the answer from the reply and
 * recycles the reply.
 */
package api.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BinderProxy;
import wrapper.AdSurface;

public final class CertDataProxy extends BinderProxy implements CertDataInterface {
    public CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }

    @Override
    public final int getVersion() throws RemoteException {
        // Code 2 matches the version branch of CertDataStub.dispatchTransaction, whose reply holds
        // a single int.
        Parcel reply = transact(2, obtainParcel());
        int i = reply.readInt();
        reply.recycle();
        return i;
    }

    @Override
    public final AdSurface getCertificate() throws RemoteException {
        Parcel reply = transact(1, obtainParcel());
        // The reply carries a binder, which AdSurface's stub turns into an interface.
        AdSurface certificate = AdSurface.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return certificate;
    }
}
