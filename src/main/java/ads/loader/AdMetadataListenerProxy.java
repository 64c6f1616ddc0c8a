/*
 * Caller side of the metadata listener. onAdMetadataChanged takes no arguments, so it sends
 * transaction code 1 with only the parcel that obtainData provides.
 */
package ads.loader;

import android.os.IBinder;
import android.os.RemoteException;

import app.ads4.RemoteProxy;

public final class AdMetadataListenerProxy extends RemoteProxy implements AdMetadataListener {
    public AdMetadataListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
    }

    @Override
    public final void onAdMetadataChanged() throws RemoteException {
        sendRequest(1, obtainData());
    }
}
