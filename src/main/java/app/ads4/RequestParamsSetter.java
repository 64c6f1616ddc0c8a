/*
 * Remote callback that applies the stored request data to the listener it is handed, which must be
 * an AdClickListener2.
 */
package app.ads4;

import ads.loader.AdClickListener2;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzs;

public final class RequestParamsSetter implements RemoteCallback {

    public final zzs requestData;

    public RequestParamsSetter(zzs requestData) {
        this.requestData = requestData;
    }

    @Override
    public final void onResult(Object listener) throws RemoteException {
        ((AdClickListener2) listener).applyRequestParams(this.requestData);
    }
}
