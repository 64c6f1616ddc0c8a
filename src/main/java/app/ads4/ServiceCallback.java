/*
 * Binder interface reporting readiness or a failure message; either call may throw
 * RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceCallback extends IInterface {
    void onFailure(String message) throws RemoteException;

    void onReady() throws RemoteException;
}
