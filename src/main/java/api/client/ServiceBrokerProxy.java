/*
 * Sends getService calls for IGmsServiceBroker over a raw IBinder. It builds the request parcel by
 * hand instead of going through BinderProxy, and asBinder hands back that same binder.
 */
package api.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class ServiceBrokerProxy implements ServiceBroker {
    public final IBinder remote;

    public ServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final void getService(GmsCallbacks gmsCallbacks, GetServiceRequest getServiceRequest) throws RemoteException {
        // Both parcels are recycled in finally, even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            // A null callbacks object is sent as a null binder.
            data.writeStrongBinder(gmsCallbacks != null ? gmsCallbacks.asBinder() : null);
            // The leading int tells the receiver whether a GetServiceRequest follows, so a null
            // request is encoded as a single 0.
            if (getServiceRequest != null) {
                data.writeInt(1);
                ServiceRequestWriter.write(getServiceRequest, data, 0);
            } else {
                data.writeInt(0);
            }
            // Code 46 with flags 0 makes a blocking two-way call. readException rethrows any
            // exception the remote side wrote.
            this.remote.transact(46, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
