/*
 * Declares the two remote calls of the ICertData binder interface, and either of them may throw
 * RemoteException.
 */
package api.client;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.AdSurface;

public interface CertDataInterface extends IInterface {
    int getVersion() throws RemoteException;

    AdSurface getCertificate() throws RemoteException;
}
