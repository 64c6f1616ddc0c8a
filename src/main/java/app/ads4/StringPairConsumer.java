/*
 * Delivers a stored pair to an OnAppEventListener as its two strings. A pair part that is not a
 * String fails the cast.
 */
package app.ads4;

import android.os.RemoteException;
import android.util.Pair;

import ads.loader.OnAppEventListener;

public final class StringPairConsumer implements RemoteCallback {
    public final Pair pair;

    public StringPairConsumer(final Pair pair) {
        this.pair = pair;
    }

    @Override
    public final void onResult(final Object object) throws RemoteException {
        Pair pair = this.pair;
        ((OnAppEventListener) object).onAppEvent((String) pair.first, (String) pair.second);
    }
}
