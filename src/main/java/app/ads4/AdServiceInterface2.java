/*
 * Declares a binder interface for an ad service that attaches an AdSurface, returns an ad id and a
 * token, and starts or stops.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import surface.AdSurface;

public interface AdServiceInterface2 extends IInterface {
    void attachView(AdSurface adSurface) throws RemoteException;

    String getAdId() throws RemoteException;

    String getToken() throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

}
