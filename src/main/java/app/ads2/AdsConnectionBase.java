/*
 * Abstract ClientBase subclass that forwards context, looper, resource id and both listeners to
 * the superclass, passing null as the final superclass argument.
 */
package app.ads2;

import android.content.Context;
import android.os.Looper;

import api.client.ClientBase;

public abstract class AdsConnectionBase extends ClientBase {
    public AdsConnectionBase(Context context, Looper looper, int resId, ClientBase.ConnectedListener connectedListener,
                             ClientBase.ConnectionFailedListener connectionFailedListener, String accountName) {
        super(context, looper, resId, connectedListener, connectionFailedListener, null);
    }
}
