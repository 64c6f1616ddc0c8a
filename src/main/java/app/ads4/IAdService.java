/*
 * Binder interface for a remote ad service: lifecycle and result-code calls for an AdSurface,
 * registering and unregistering a RemoteAdView callback, and storing or fetching AdSurface values
 * by string key. Each method can throw RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import wrappers.AdSurface;

public interface IAdService extends IInterface {

    void onStart(AdSurface binder) throws RemoteException;
    void onStop(AdSurface binder) throws RemoteException;
    void onResume(AdSurface binder) throws RemoteException;
    void onResultCode(AdSurface binder, int i) throws RemoteException;
    void onPause(AdSurface binder) throws RemoteException;

    void registerCallback(RemoteAdView callback) throws RemoteException;
    void unregisterCallback() throws RemoteException;

    AdSurface getValueByKey(String key) throws RemoteException;
    void putValueByKey(String key, AdSurface binder) throws RemoteException;

}
