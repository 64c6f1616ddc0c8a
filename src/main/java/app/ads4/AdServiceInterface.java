/*
 * Declares a Binder callback interface whose methods report an ad opening, closing, loading, being
 * clicked or failing to load; each call may throw RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdServiceInterface extends IInterface {
    void onAdOpened() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdLoaded() throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdFailedToLoad(zze error) throws RemoteException;
}
