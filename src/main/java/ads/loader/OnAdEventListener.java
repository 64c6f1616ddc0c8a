/*
 * Binder interface with one callback that receives an error object of type zze.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface OnAdEventListener extends IInterface {
    void onAdEvent(zze error) throws RemoteException;
}
