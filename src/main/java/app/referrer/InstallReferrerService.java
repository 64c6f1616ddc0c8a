/*
 * Binder interface for a service that takes a Bundle and returns an install-referrer Bundle.
 * Stub.asInterface returns null for a null binder. It returns the binder's local object when that
 * object already implements this interface under the descriptor string, and otherwise a Proxy2
 * that marshals calls across processes.
 */
package app.referrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseProxy;
import binder.BaseStub;
import binder.ParcelCodec;

public interface InstallReferrerService extends IInterface {

    public abstract class Stub extends BaseStub implements InstallReferrerService {

        public static InstallReferrerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
            if (queryLocalInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) queryLocalInterface;
            }
            return new Proxy2(iBinder);
        }

        public static class Proxy2 extends BaseProxy implements InstallReferrerService {

            public Proxy2(IBinder iBinder) {
                super(iBinder);
            }

            @Override // InstallReferrerService
            public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
                // Writes the argument bundle into a fresh data parcel and sends it with
                // transactAndRead. The reply is then decoded into a Bundle and recycled before the
                // result is returned.
                Parcel data = obtainData();
                ParcelCodec.writeParcelable(data, bundle);
                Parcel reply = transactAndRead(data);
                Bundle result = ParcelCodec.readParcelable(reply, Bundle.CREATOR);
                reply.recycle();
                return result;
            }
        }
    }

    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;
}
