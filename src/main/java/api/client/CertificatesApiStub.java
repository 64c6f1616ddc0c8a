/*
 * Turns a binder into a CertificatesApi. It offers only asInterface and the descriptor-setting
 * constructor, and leaves the calls themselves to subclasses.
 */
package api.client;

import android.os.IBinder;
import android.os.IInterface;

import ipc.BinderStub;

public abstract class CertificatesApiStub extends BinderStub implements CertificatesApi {
    public static CertificatesApi asInterface(IBinder iBinder) {
        // A null binder gives null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        // The in-process object is returned directly when it implements CertificatesApi, which
        // skips the parcel round trip. Otherwise the binder is wrapped in a proxy.
        return localInterface instanceof CertificatesApi ? (CertificatesApi) localInterface : new CertificatesApiProxy(iBinder);
    }

    protected CertificatesApiStub() {
        super("com.google.android.gms.common.internal.IGoogleCertificatesApi");
    }
}
