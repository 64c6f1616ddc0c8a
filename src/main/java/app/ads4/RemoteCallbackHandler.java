/*
 * Load callback that converts the error to an adapter error and passes it to the remote listener.
 * A RemoteException from that call is logged and not rethrown.
 */
package app.ads4;

import android.os.RemoteException;

import app.ads.AdError;
import app.ads.mediation.AdLoadCallback;

public final class RemoteCallbackHandler implements AdLoadCallback {
    public final RemoteAdapter callbackTarget;
    public final ActionCallbackListener adapter;
    public final MediationAdapterListener listener;

    public RemoteCallbackHandler(RemoteAdapter callbackTarget, ActionCallbackListener adapter, MediationAdapterListener listener) {
        this.callbackTarget = callbackTarget;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override public final void onAdLoaded(AdError error) {
        try {
            adapter.onRequestResult(error.toAdapterError());
        } catch (RemoteException e) {
            AdLogger2.logError("", e);
        }
    }
}
