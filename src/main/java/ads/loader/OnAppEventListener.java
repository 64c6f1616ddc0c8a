/*
 * Binder callback interface that delivers an app event as a name and a data string.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnAppEventListener extends IInterface {
    void onAppEvent(String name, String data) throws RemoteException;
}
