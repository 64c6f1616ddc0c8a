/*
 * Client-side binder proxy for an instream ad load callback. Each method writes its argument into
 * a parcel and sends it with a fixed transaction code.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class InstreamAdLoadProxy extends BinderProxy implements InstreamAdLoadCallback {
    public InstreamAdLoadProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
    }

    @Override
    public final void onAdFailed(int errorCode) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        parcel.writeInt(errorCode);
        // Codes are 1 for loaded, 2 for failure with an int code and 3 for failure with an error
        // object; the receiving side must use the same numbers.
        this.transact(2, parcel);
    }

    @Override
    public final void onAdFailedToLoad(zze error) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeParcelable(parcel, error);
        this.transact(3, parcel);
    }

    @Override
    public final void onAdLoaded(InstreamAd ad) throws RemoteException {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeBinder(parcel, ad);
        this.transact(1, parcel);
    }
}
