/*
 * Binder stub base for the native ad view delegate creator. Subclasses implement the service, and
 * asInterface turns an IBinder into a NativeAdViewCreator for callers.
 */
package app.ads4;

import android.os.IBinder;
import android.os.IInterface;

/**
 * An interface for the factory for creating NativeAdViewDelegate instances.
 */
public abstract class NativeAdViewCreatorStub extends InterfaceStub implements NativeAdViewCreator {

    public static NativeAdViewCreator asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator");
        // A binder in the same process returns its local object directly; any other binder is
        // wrapped in a NativeAdViewCreatorProxy.
        return queryLocalInterface instanceof NativeAdViewCreator ? (NativeAdViewCreator) queryLocalInterface : new NativeAdViewCreatorProxy(iBinder);
    }

    protected NativeAdViewCreatorStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator");
    }

}
