/*
 * Remote callback that casts its argument to SignalCallbackService and sends it a SignalResponse
 * built from the source's current query data and request ID.
 */
package app.ads4;

import android.os.RemoteException;

public final class AdResponseSender implements RemoteResultCallback {
    public final AdInfoSource adSource;

    public AdResponseSender(AdInfoSource adInfoSource) {
        this.adSource = adInfoSource;
    }

    @Override
    public final void onResult(Object obj) throws RemoteException {
        ((SignalCallbackService) obj).onSignalResponse(new SignalResponse(this.adSource.getQueryData(), this.adSource.getRequestId()));
    }
}
