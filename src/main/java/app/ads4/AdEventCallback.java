/*
 * Binder callback interface with three calls: one passes ad info, two report close and click
 * events with a message, and each can throw RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface AdEventCallback extends IInterface {
    void setAdInfo(zze info) throws RemoteException;

    void onAdClosed(String message) throws RemoteException;

    void onAdClicked(String message) throws RemoteException;
}
