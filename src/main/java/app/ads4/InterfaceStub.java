package app.ads4;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base that registers itself under the given descriptor so local callers get this object
 * back directly.
 */
public class InterfaceStub extends Binder implements IInterface {
    public InterfaceStub(String str) {
        attachInterface(this, str);
    }

    public boolean handleTransaction(int i10, Parcel parcel, Parcel parcel2, int i11) throws RemoteException {
        // Subclasses must override this; the base version throws a NullPointerException.
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i10, Parcel parcel, Parcel parcel2, int i11) throws RemoteException {
        // Codes above 0xFFFFFF (16777215) are system transactions handled by Binder first; user
        // codes must carry a matching interface token or enforceInterface throws.
        if (i10 > 16777215) {
            if (super.onTransact(i10, parcel, parcel2, i11)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(i10, parcel, parcel2, i11);
    }
}
