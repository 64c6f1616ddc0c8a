/*
 * Binder interface for callbacks that deliver an updated item list or a session event string.
 * Either call may throw RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AdsListener extends IInterface {
    void onListUpdated(List items) throws RemoteException;

    void onSessionEvent(String event) throws RemoteException;
}
