/*
 * Forwards a request's ad signals to a remote AdService: onResult wraps the stored signals and
 * signals data in an AdSignalsParcel and sends it with the stored ad unit and request ids.
 */
package app.ads4;

import android.os.RemoteException;

public final class RemoteAdCallback implements RemoteCallback {

    public final AdSignals adSignals;

    public final String adUnitId;

    public final String requestId;

    public RemoteAdCallback(AdSignals adSignals, String adUnitId, String requestId) {
        this.adSignals = adSignals;
        this.adUnitId = adUnitId;
        this.requestId = requestId;
    }

    @Override
    public final void onResult(Object object) throws RemoteException {
        // An object that is not an AdService fails this cast with ClassCastException; a
        // RemoteException from sendSignals propagates to the caller.
        AdService adService = (AdService) object;

        adService.sendSignals(new AdSignalsParcel(adSignals.getAdSignals(), adSignals.getSignalsData()), adUnitId, requestId);
    }
}
