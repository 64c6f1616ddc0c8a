/*
 * Holds an int id; onResult casts the result to IntCallbackTarget and dispatches that id to it,
 * and any other result type throws ClassCastException.
 */
package app.ads4;

import android.os.RemoteException;

public final class IntCallbackAdapter implements RemoteCallback {
    public final int callbackId;

    public IntCallbackAdapter(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(Object result) throws RemoteException {
        ((IntCallbackTarget) result).dispatch(callbackId);
    }
}
