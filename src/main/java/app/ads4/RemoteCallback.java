/*
 * Callback that takes one result object and may throw RemoteException.
 */
package app.ads4;

import android.os.RemoteException;

public interface RemoteCallback {
    void onResult(Object obj) throws RemoteException;
}
