/*
 * Binder interface whose four methods each take a string and return a boolean, a MediationAdapter
 * or an AdAdapter, possibly throwing RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdSignalsService extends IInterface {
    boolean isInitialized(String str) throws RemoteException;

    MediationAdapter getAdapterInfo(String str) throws RemoteException;

    boolean isAdUnitEnabled(String str) throws RemoteException;

    AdAdapter getSignalsForAdUnit(String str) throws RemoteException;
}
