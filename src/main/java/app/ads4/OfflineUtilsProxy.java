/*
 * Client-side binder proxy for the IOfflineUtils interface named in the constructor. Each method
 * writes its arguments into a fresh parcel in a fixed order and sends it with its own transaction
 * code from 1 to 5.
 */
package app.ads4;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import surface.AdSurface;

public final class OfflineUtilsProxy extends RemoteProxyBase implements OfflineUtils {
    public OfflineUtilsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.offline.IOfflineUtils");
    }

    @Override
    public final void startIntent(Intent intent) throws RemoteException {
        Parcel parcel = newParcel();
        ParcelUtils.writeParcelable(parcel, intent);
        send(1, parcel);
    }

    @Override
    public final void dispatchPending() throws RemoteException {
        // Code 3 carries no arguments.
        send(3, newParcel());
    }

    @Override
    public final void onFinished(AdSurface surface) throws RemoteException {
        Parcel parcel = newParcel();
        ParcelUtils.writeInterface(parcel, surface);
        send(4, parcel);
    }

    @Override
    public final void showNotification(AdSurface surface, String type, String message) throws RemoteException {
        Parcel parcel = newParcel();
        // The surface, type and message are written in the order the receiving side reads them for
        // code 2; swapping the writes would shift every field.
        ParcelUtils.writeInterface(parcel, surface);
        parcel.writeString(type);
        parcel.writeString(message);
        send(2, parcel);
    }

    @Override
    public final void onPermissionResult(String[] permissions, int[] grantResults, AdSurface surface) throws RemoteException {
        Parcel parcel = newParcel();
        // For code 5 the two arrays come before the surface, which is the reverse of the other
        // methods, where the surface is written first.
        parcel.writeStringArray(permissions);
        parcel.writeIntArray(grantResults);
        ParcelUtils.writeInterface(parcel, surface);
        send(5, parcel);
    }
}
