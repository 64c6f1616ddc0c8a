/*
 * Binder stub base for the Clearcut interface, with asInterface turning an IBinder into a
 * ClearcutService.
 */
package app.ads4;

import android.os.IBinder;

public abstract class ClearcutServiceStub extends RemoteStubBase implements ClearcutService {

    /**
     * Returns null for a null binder, the local object when queryLocalInterface finds one in this
     * process, and otherwise a ClearcutServiceProxy wrapping the binder.
     */
    public static ClearcutService asInterface(IBinder service) {
        if (service == null) {
            return null;
        }
        android.os.IInterface localInterface = service
                .queryLocalInterface("com.google.android.gms.ads.clearcut.IClearcut");
        if (localInterface instanceof ClearcutService) {
            return (ClearcutService) localInterface;
        }
        return new ClearcutServiceProxy(service);
    }

    protected ClearcutServiceStub() {
        super("com.google.android.gms.ads.clearcut.IClearcut");
    }
}
