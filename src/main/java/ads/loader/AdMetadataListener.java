/*
 * Binder interface with one callback signalling that ad metadata changed.
 */
package ads.loader;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdMetadataListener extends IInterface {
   void onAdMetadataChanged() throws RemoteException;
}
