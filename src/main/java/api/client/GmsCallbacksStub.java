/*
 * Service-facing base for IGmsCallbacks. dispatchTransaction reads each incoming call's arguments
 * in a fixed order, calls ParcelUtils.checkEnd, and forwards to onPostInit, onPostInitFailed or
 * onPostInitComplete, which subclasses supply.
 */
package api.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.zzk;

import ipc.BinderStub;
import ipc.ParcelUtils;

public abstract class GmsCallbacksStub extends BinderStub implements GmsCallbacks {
    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        int statusCode;
        // Code 1 reads a status, a binder and a Bundle. Code 2 reads a status and a Bundle. Code 3
        // reads a status, a binder and a zzk.
        if (i == 1) {
            statusCode = parcel.readInt();
            IBinder binder = parcel.readStrongBinder();
            Bundle bundle = (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.checkEnd(parcel);
            onPostInit(statusCode, binder, bundle);
        } else if (i == 2) {
            statusCode = parcel.readInt();
            Bundle bundle = (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
            ParcelUtils.checkEnd(parcel);
            onPostInitFailed(statusCode, bundle);
        } else {
            // Unknown codes return false without writing a reply.
            if (i != 3) {
                return false;
            }
            statusCode = parcel.readInt();
            IBinder binder = parcel.readStrongBinder();
            zzk connectionInfo = (zzk) ParcelUtils.readParcelable(parcel, zzk.CREATOR);
            ParcelUtils.checkEnd(parcel);
            onPostInitComplete(statusCode, binder, connectionInfo);
        }
        // Every handled code ends with the no-exception marker, so the caller's readException
        // finds no error.
        reply.writeNoException();
        return true;
    }
}
