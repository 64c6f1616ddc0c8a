/*
 * Binder interface that lets a caller query an ad response's mediation adapter class name and
 * response id across processes.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdInfoProvider extends IInterface {
    String getMediationAdapterClassName() throws RemoteException;

    String getResponseId() throws RemoteException;
}
