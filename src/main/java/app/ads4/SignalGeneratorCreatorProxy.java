/*
 * Client-side Binder proxy that asks a remote creator for a signal generator. It writes the two
 * interface arguments and a fixed int into a parcel, sends transaction code 2, and turns the
 * returned binder into a SignalGenerator. A local object is used directly when the binder lives in
 * the same process.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import wrapper.AdSurface;

public final class SignalGeneratorCreatorProxy extends RemoteProxy implements SignalGeneratorCreator {
    public SignalGeneratorCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
    }

    @Override
    public final SignalGenerator newSignalGenerator(AdSurface context, RemoteOptions options, int appInfoIndex) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, context);
        ParcelUtils.writeInterface(data, options);
        // The appInfoIndex parameter is not written, and a fixed int takes its slot.
        data.writeInt(234310000);
        // The receiving side reads the parcel in write order: context, options, then the int.
        Parcel reply = transact(2, data);
        IBinder binder = reply.readStrongBinder();
        SignalGenerator result;
        if (binder == null) {
            result = null;
        } else {
            // queryLocalInterface returns the real object when the caller and the service share a
            // process. Otherwise a new proxy wraps the binder.
            IInterface iface = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalGenerator");
            result = iface instanceof SignalGenerator ? (SignalGenerator) iface : new SignalGeneratorProxy(binder);
        }
        // Recycled only after the binder has been read from it.
        reply.recycle();
        return result;
    }
}
