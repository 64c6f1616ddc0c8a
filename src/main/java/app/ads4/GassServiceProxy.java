/*
 * Client-side binder proxy for the IGassService interface, with three calls. Each call writes its
 * request parcelable into a parcel from obtainParcel. requestAdInfo and sendSignalRequest then
 * transact with codes 1 and 3, read the typed reply through the response CREATOR and recycle the
 * reply. sendEvent transacts code 2 one-way and returns nothing.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzfoy;
import com.google.android.gms.internal.ads.zzfpb;
import com.google.android.gms.internal.ads.zzfpd;
import com.google.android.gms.internal.ads.zzfpk;
import com.google.android.gms.internal.ads.zzfpm;

public final class GassServiceProxy extends BaseBinderProxy {
    public GassServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.gass.internal.IGassService");
    }

    public final zzfpm sendSignalRequest(zzfpk request) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, request);
        Parcel reply = transactAndReadReply(3, data);
        // The response is read out before the reply is recycled, because a recycled parcel must
        // not be read again.
        zzfpm response = (zzfpm) ParcelUtils.readParcelable(reply, zzfpm.CREATOR);
        reply.recycle();
        return response;
    }

    public final zzfpd requestAdInfo(zzfpb request) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, request);
        Parcel reply = transactAndReadReply(1, data);
        zzfpd response = (zzfpd) ParcelUtils.readParcelable(reply, zzfpd.CREATOR);
        reply.recycle();
        return response;
    }

    public final void sendEvent(zzfoy event) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, event);
        transactOneway(2, data);
    }
}
