/*
 * Binder stub base for the instream ad load callback: asInterface turns an IBinder into the
 * callback, preferring a same-process implementation over a proxy.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstreamAdLoadCallbackStub extends InterfaceStub implements InstreamAdLoadCallback {
    public static InstreamAdLoadCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
        // A matching local interface is returned directly; otherwise calls go through a proxy over
        // the binder.
        return localInterface instanceof InstreamAdLoadCallback ? (InstreamAdLoadCallback) localInterface : new InstreamAdLoadProxy(iBinder);
    }

    protected InstreamAdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
    }
}
