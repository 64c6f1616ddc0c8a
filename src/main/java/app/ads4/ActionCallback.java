/*
 * Binder-facing callback contract that receives an ActionResult and may fail with RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface ActionCallback extends IInterface {

  void notifyResult(ActionResult result) throws RemoteException;
}
