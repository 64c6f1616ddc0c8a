package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Speaks the IAdvertisingIdService binder protocol by hand for a remote binder. Each query writes
 * the interface token into a pooled request Parcel, calls transact with its own transaction code
 * and reads the reply. Every failure is swallowed and the method returns null, including a remote
 * exception rethrown by readException. AdvertisingIdFetcher treats that null as no result.
 */
public class AdvertisingIdProxy implements AdvertisingIdInterface, IInterface {

    public final IBinder binder;

    public AdvertisingIdProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public String getAdvertisingId() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String advertisingId = null;
        try {
            // The token lets the remote side check that the caller targets the interface it
            // implements.
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            advertisingId = reply.readString();
        } catch (Throwable ignored) {
        }
        // Both parcels are recycled whether or not the transaction succeeded, which returns them
        // to the pool.
        reply.recycle();
        data.recycle();
        return advertisingId;
    }

    @Override
    public Boolean isLimitAdTrackingEnabled() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        Boolean limitAdTracking = null;
        try {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            data.writeInt(1);
            this.binder.transact(2, data, reply, 0);
            reply.readException();
            // A nonzero reply int maps to true and zero maps to false.
            if (reply.readInt() != 0) {
                limitAdTracking = true;
            } else {
                limitAdTracking = false;
            }
        } catch (Throwable ignored) {
        }
        reply.recycle();
        data.recycle();
        return limitAdTracking;
    }
}
