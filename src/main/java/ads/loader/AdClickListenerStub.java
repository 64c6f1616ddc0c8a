/*
 * Receives binder transactions for a click listener and turns transaction code 1 into a call to
 * onClick.
 */
package ads.loader;

import android.os.Parcel;
import android.os.RemoteException;

import app.ads4.InterfaceStub;

public abstract class AdClickListenerStub extends InterfaceStub implements AdMetadataListener2 {
    public AdClickListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdClickListener");
    }

    @Override
    public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Code 1 runs onClick and writes a no-exception reply; any other code returns false,
        // marking it unhandled.
        if (code == 1) {
            this.onClick();
            reply.writeNoException();
            return true;
        } else {
            return false;
        }
    }
}
