/*
 * Client proxy for IGoogleCertificatesApi. Each call writes its arguments into a parcel from
 * obtainParcel and sends it with transact under its own code, 5, 6, 7 or 8. It then reads a
 * boolean or a zzq from the reply before recycling it. The result is read out first because a
 * recycled parcel goes back to the pool and must not be read again.
 */
package api.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;

import ipc.BinderProxy;
import ipc.ParcelUtils;
import wrapper.AdSurface;

public final class CertificatesApiProxy extends BinderProxy implements CertificatesApi {
    public CertificatesApiProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }

    @Override
    public final boolean verifyCertificate(zzs request, AdSurface adSurface) throws RemoteException {
        // The arguments are written as request then adSurface, and the receiving side must read
        // them in that same order.
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeInterface(data, adSurface);
        Parcel reply = transact(5, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean isGoogleSigned() throws RemoteException {
        // Sends nothing beyond what obtainParcel puts in the parcel, and expects a boolean back.
        Parcel reply = transact(7, obtainParcel());
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final zzq queryCertificate(zzo query) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, query);
        Parcel reply = transact(6, data);
        // Decoded with zzq.CREATOR. queryCertificateDetail does the same under code 8 instead of
        // 6.
        zzq result = (zzq) ParcelUtils.readParcelable(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final zzq queryCertificateDetail(zzo query) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, query);
        Parcel reply = transact(8, data);
        zzq result = (zzq) ParcelUtils.readParcelable(reply, zzq.CREATOR);
        reply.recycle();
        return result;
    }
}
