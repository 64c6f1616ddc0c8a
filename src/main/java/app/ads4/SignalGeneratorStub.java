/*
 * Binder stub base for the signal generator creator interface. asInterface returns null for a null
 * binder, returns the local object when the binder lives in this process and implements the
 * interface, and otherwise returns a new proxy that makes calls through the binder.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;

public abstract class SignalGeneratorStub extends InterfaceStub implements SignalGeneratorCreator {
    public static SignalGeneratorCreator asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface(
                "com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
        if (queryLocalInterface instanceof SignalGeneratorCreator) {
            return (SignalGeneratorCreator) queryLocalInterface;
        }
        return new SignalGeneratorCreatorProxy(iBinder);
    }

    protected SignalGeneratorStub() {
        super("com.google.android.gms.ads.internal.signals.ISignalGeneratorCreator");
    }
}
