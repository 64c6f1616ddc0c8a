/*
 * Relays ad-load callbacks to the AdCallbackProxy held in the request context's callback field.
 * Each call casts that field again, so a callback of any other type throws ClassCastException on
 * the first event.
 */
package app.ads4;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class AdEventForwarder extends AdLoadCallbackStub {
    public final RequestContext requestContext;

    public AdEventForwarder(AdLoadSession session, RequestContext requestContext, EmptyMarker3 marker) {
        this.requestContext = requestContext;
    }

    @Override
    public final void onAdFailedToLoad(zze error) throws RemoteException {
        ((AdCallbackProxy) this.requestContext.callback).forwardOnAdFailedToLoadError(error);
    }

    @Override
    public final void onAdImpression(String str) throws RemoteException {
        ((AdCallbackProxy) this.requestContext.callback).forwardError(0, str);
    }

    @Override
    public final void onAdClosed() throws RemoteException {
        ((AdCallbackProxy) this.requestContext.callback).forwardOnAdClosed();
    }
}
