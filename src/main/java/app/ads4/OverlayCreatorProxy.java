/*
 * Binder proxy that sends an AdSurface to the remote overlay creator and returns the binder it
 * replies with.
 */
package app.ads4;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class OverlayCreatorProxy extends ProxyBase implements OverlayCreatorInterface {
    public OverlayCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
    }

    @Override // app.ads4.OverlayCreatorInterface
    public final IBinder createOverlay(o2.AdSurface adSurface) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeStrongInterface(parcel, adSurface);
        // Transaction code 1 waits for a reply; the binder is read before the reply parcel is
        // recycled, since a recycled parcel must not be read.
        Parcel reply = transactWithReply(1, parcel);
        IBinder readStrongBinder = reply.readStrongBinder();
        reply.recycle();
        return readStrongBinder;
    }
}
