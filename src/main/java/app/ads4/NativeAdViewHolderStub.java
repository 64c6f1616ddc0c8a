/*
 * Binder stub that decodes incoming transactions by code and calls the matching abstract method.
 * Code 1 reads a binder as an AdSurface and passes it to setViewWrapper. Code 2 calls release.
 * Code 3 passes an AdSurface it reads to setAdWrapper. Any other code returns false without
 * writing a reply.
 */
package app.ads4;

import android.os.Parcel;
import android.os.RemoteException;

import app.adsdynamic.AdSurface;

public abstract class NativeAdViewHolderStub extends InterfaceStub implements NativeAdViewHolderDelegate {
    public NativeAdViewHolderStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            AdSurface viewWrapper = AdSurface.Stub.asInterface(data.readStrongBinder());
            // The incoming parcel is finished before the method call, so the handler sees only the
            // decoded argument.
            ParcelUtils.finishRead(data);
            setViewWrapper(viewWrapper);
        } else if (code == 2) {
            release();
        } else if (code != 3) {
            return false;
        } else {
            AdSurface adWrapper = AdSurface.Stub.asInterface(data.readStrongBinder());
            ParcelUtils.finishRead(data);
            setAdWrapper(adWrapper);
        }
        // Each handled code writes a no-exception header to the reply before returning true.
        reply.writeNoException();
        return true;
    }
}
