/*
 * Receiving side of the app-event binder interface. Incoming transactions are unpacked into
 * onAppEvent calls on the subclass, and asInterface turns a binder into a callable listener.
 */
package ads.loader;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads4.InterfaceStub;
import app.ads4.ParcelUtils;

public abstract class AppEventListenerStub extends InterfaceStub implements OnAppEventListener {
	public AppEventListenerStub() {
		super("com.google.android.gms.ads.internal.client.IAppEventListener");
	}

	public static OnAppEventListener asInterface(IBinder iBinder) {
		// A binder whose local interface is an OnAppEventListener is returned directly, and any
		// other binder is wrapped in an AppEventListenerProxy.
		IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
		return queryLocalInterface instanceof OnAppEventListener?(OnAppEventListener)queryLocalInterface:new AppEventListenerProxy(iBinder);
	}

	@Override
	public final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if(code == 1) {
			// The two strings must be read in the order they were written, name before info.
			String name = data.readString();
			String info = data.readString();
			ParcelUtils.enforceNoDataAvail(data);
			this.onAppEvent(name, info);
			reply.writeNoException();
			return true;
		} else {
			return false;
		}
	}
}
