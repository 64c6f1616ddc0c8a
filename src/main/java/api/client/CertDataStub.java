/*
 * Service-side base for ICertData. Subclasses implement getVersion and getCertificate, and
 * dispatchTransaction maps the incoming codes 1 and 2 onto them. It writes the no-exception marker
 * before each result, in the layout CertDataProxy reads. asInterface returns the local object when
 * the binder lives in this process and a CertDataProxy otherwise.
 */
package api.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import ipc.BinderStub;
import ipc.ParcelUtils;
import wrapper.AdSurface;

public abstract class CertDataStub extends BinderStub implements CertDataInterface {
    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    public static CertDataInterface asInterface(IBinder iBinder) {
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        return localInterface instanceof CertDataInterface ? (CertDataInterface) localInterface : new CertDataProxy(iBinder);
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (i == 1) {
            AdSurface certificate = getCertificate();
            reply.writeNoException();
            ParcelUtils.writeInterface(reply, certificate);
            return true;
        }
        // Codes other than 1 and 2 return false, reporting the call as not handled, and write
        // nothing to the reply.
        if (i != 2) {
            return false;
        }
        int version = getVersion();
        reply.writeNoException();
        reply.writeInt(version);
        return true;
    }
}
