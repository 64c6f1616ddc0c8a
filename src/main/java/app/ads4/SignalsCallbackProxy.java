/*
 * Wraps a remote IBinder as an AdEventCallback, giving ProxyBase a fixed interface descriptor.
 */
package app.ads4;

import android.os.IBinder;

public final class SignalsCallbackProxy extends ProxyBase implements AdEventCallback {
    public SignalsCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.mediation.client.rtb.ISignalsCallback");
    }
}
