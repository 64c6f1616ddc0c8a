/*
 * Binder proxy that forwards a native ad result to the remote callback as a parcelable.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class RtbNativeCallbackProxy extends ProxyBase implements NativeCallbackInterface {
    public RtbNativeCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback");
    }

    @Override // app.ads4.NativeCallbackInterface
    public final void onResult(zze result) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, result);
        // Sent with transaction code 3 through transactVoid; no reply is read.
        transactVoid(3, parcel);
    }
}
