/*
 * Client-side Binder proxy for the app open ad interface named by the descriptor string.
 * getAppOpenAd makes a blocking transaction and wraps the binder that comes back, while showAd
 * sends a one-way transaction carrying the surface and the service.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ads.loader.AdInfoResult;
import ads.loader.AdInfoResultFactory;
import dynamic.AdSurface;

public final class AppOpenAdProxy extends RemoteProxyBase implements AppOpenAdInterface {
    public AppOpenAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAd");
    }

    @Override
    public final AdInfoResult getAppOpenAd() throws RemoteException {
        Parcel data = obtainParcel();
        Parcel reply = transactForResult(5, data);
        // The binder is read and converted before the reply is recycled, because a Parcel must not
        // be read after recycle.
        AdInfoResult result = AdInfoResultFactory.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void showAd(AdSurface surface, AdServiceInterface service) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, surface);
        ParcelUtils.writeParcelable(data, service);
        // A one-way call returns without waiting for the remote side, so there is no reply to
        // read.
        transactOneway(4, data);
    }
}
