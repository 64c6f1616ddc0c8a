/*
 * Binder interface that receives events carrying a native ad interface.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteEventListener extends IInterface {
    void onEvent(NativeAdInterface nativeAdInterface) throws RemoteException;
}
