/*
 * Defines a two-call binder interface and its client-side plumbing. The two calls fetch an
 * identifier string and a tracking-limited flag. IdentifierStub.asInterface turns a raw IBinder
 * into an IdentifierService, preferring a same-process object and otherwise wrapping the binder in
 * IdentifierProxy. The proxy writes each call into a Parcel and sends it with a fixed transaction
 * code. It then rethrows any remote exception and reads the reply.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {

    String getIdentifier() throws RemoteException;

    boolean isTrackingLimited() throws RemoteException;

    abstract class IdentifierStub extends Binder implements IdentifierService {

        public static IdentifierService asInterface( IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                // A local object is returned only when it was registered under the same descriptor
                // string the proxy writes as its interface token.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return queryLocalInterface != null && queryLocalInterface instanceof IdentifierService ? (IdentifierService) queryLocalInterface :
                        new IdentifierProxy(iBinder);
            }
        }

        public static class IdentifierProxy implements IdentifierService {

            public IBinder remote;

            public IdentifierProxy( IBinder binder) {
                this.remote = binder;
            }

            @Override
            public  IBinder asBinder() {
                return this.remote;
            }

            @Override
            public  String getIdentifier() throws RemoteException {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Transaction code 1 selects the identifier call and code 2 the flag call, so
                    // the service side has to use the same numbering.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public  boolean isTrackingLimited() throws RemoteException {
                boolean result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The flag arrives as an int, and any nonzero value such as 1 or -1 becomes
                    // true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
