/*
 * Binder interface exposing a remote client's version and name; both calls may throw
 * RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface ClientInfoService extends IInterface {
    int getVersion() throws RemoteException;
    String getName() throws RemoteException;
}
