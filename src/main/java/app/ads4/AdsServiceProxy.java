/*
 * Client-side binder proxy for a remote ads service. Each request method packs the request
 * parcelable and the callback binder into a fresh parcel and sends it under its own transaction
 * code: 3 for native requests and 1 for banner requests.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbve;
import com.google.android.gms.internal.ads.zzbvi;

public final class AdsServiceProxy extends RemoteProxy implements AdsService {

    public AdsServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.IAdsService");
    }

    @Override public final void requestNativeAd(zzbvi request, AdsServiceCallback callback) throws RemoteException {
        Parcel args = obtainData();
        // Parcel fields are read back in the order they were written, so the request must stay
        // ahead of the callback.
        ParcelUtils.writeParcelable(args, request);
        ParcelUtils.writeBinder(args, callback);
        sendTransaction(3, args);
    }

    @Override public final void requestBannerAd(zzbve request, AdsServiceCallback callback) throws RemoteException {
        Parcel args = obtainData();
        ParcelUtils.writeParcelable(args, request);
        ParcelUtils.writeBinder(args, callback);
        sendTransaction(1, args);
    }
}
