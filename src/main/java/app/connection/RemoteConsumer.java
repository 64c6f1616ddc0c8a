/*
 * Two-argument consumer whose accept method may throw the checked RemoteException.
 */
package app.connection;

import android.os.RemoteException;

public interface RemoteConsumer<T, U> {

     void accept(T paramT, U paramU) throws RemoteException;
}
