/*
 * Binder interface for sending an event type and a string value; calls may throw RemoteException.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReportCallback extends IInterface
{
    void reportEvent(EventType eventType, String value) throws RemoteException;
}
