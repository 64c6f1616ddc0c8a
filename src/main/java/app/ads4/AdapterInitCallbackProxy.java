/*
 * Binder proxy that sends adapter-initialization results to a remote
 * IAdapterInitializationCallback. Readiness goes as transaction 2 with no arguments, and failure
 * goes as transaction 3 carrying the message string.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdapterInitCallbackProxy extends ProxyBase implements ServiceCallback {
    public AdapterInitCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback");
    }

    @Override // app.ads4.ServiceCallback
    public final void onReady() throws RemoteException {
        transactAndReadException(2, obtainParcel());
    }

    @Override // app.ads4.ServiceCallback
    public final void onFailure(String str) throws RemoteException {
        // The message string is written after whatever obtainParcel has already put into the
        // parcel.
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        transactAndReadException(3, parcel);
    }
}
