/*
 * Binder-style callback interface that receives one event string per notifyEvent call.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface EventCallback extends IInterface {

  void notifyEvent(String event) throws RemoteException;
}
