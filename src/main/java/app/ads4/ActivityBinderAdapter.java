/*
 * Adapts a remote ad binder to the FullScreenAd API. getResult asks the binder for ad info and
 * wraps it in an AdResponse, and bindActivity passes the wrapped activity and this adapter's
 * callback to the binder. Both remote calls log a RemoteException instead of throwing it.
 */
package app.ads4;

import android.app.Activity;
import android.os.RemoteException;

import adformats.FullScreenAd;
import adresult.AdResponse;
import ads.loader.AdInfoResult;
import dynamic.AdSurfaces;

public final class ActivityBinderAdapter extends FullScreenAd {
    /**
     * One callback instance is created per adapter and is passed on every bindActivity call.
     */
    public final ShowCallback callback = new ShowCallback();
    public final AppOpenAdBinder remoteBinder;
    public final String adUnitId;

    public ActivityBinderAdapter(AppOpenAdBinder remoteBinder, String adUnitId) {
        this.remoteBinder = remoteBinder;
        this.adUnitId = adUnitId;
    }

    @Override
    public final AdResponse getResult() {
        AdInfoResult adInfoResult;
        try {
            adInfoResult = this.remoteBinder.getAdInfo();
        } catch (RemoteException e10) {
            AdLogger2.error("#007 Could not call remote method.", e10);
            // A failed call leaves null, so AdResponse.fromResult receives null and the exception
            // never reaches the caller.
            adInfoResult = null;
        }
        return AdResponse.fromResult(adInfoResult);
    }

    @Override
    public final void bindActivity(Activity activity) {
        try {
            this.remoteBinder.bind(AdSurfaces.wrap(activity), this.callback);
        } catch (RemoteException e10) {
            AdLogger2.error("#007 Could not call remote method.", e10);
        }
    }
}
