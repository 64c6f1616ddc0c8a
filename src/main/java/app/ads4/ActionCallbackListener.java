/*
 * Declares a remote callback interface for reporting that an operation completed, delivering a
 * result object, or passing a text message.
 */
package app.ads4;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public interface ActionCallbackListener extends IInterface {

	void onComplete() throws RemoteException;

	void onRequestResult(zze zze) throws RemoteException;

	void onMessage(String message) throws RemoteException;
}
