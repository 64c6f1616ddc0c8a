/*
 * Adapts binder ad callbacks to an AdEventListener: each forwarded callback gets the adapter for
 * the stored owner through ListenerOwner.adapterOf and passes it to the matching listener method.
 */
package app.ads4;

import android.os.RemoteException;

import ads.loader.AdListenerBinder;

import com.google.android.gms.ads.internal.client.zze;

public final class AdListenerStub extends AdListenerBinder {
    public final ListenerOwner owner;
    public final AdEventListener listener;

    public AdListenerStub(ListenerOwner owner, AdEventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() throws RemoteException {
        ListenerOwner adOwner = this.owner;
        this.listener.onAdClicked(ListenerOwner.adapterOf(adOwner));
    }

    @Override
    public final void onAdFailedToLoad(int i) throws RemoteException {
        ListenerOwner adOwner = this.owner;
        this.listener.onAdFailedToLoad(ListenerOwner.adapterOf(adOwner), i);
    }

    /**
     * Close and leave-application callbacks, like swipe-gesture clicks below, are not forwarded to
     * the listener.
     */
    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    /**
     * Routes into the same onAdFailedToLoad as the int overload, taking the code from the error
     * object's O field.
     */
    @Override
    public final void onAdFailedWithError(zze zze) throws RemoteException {
        ListenerOwner adOwner = this.owner;
        this.listener.onAdFailedToLoad(ListenerOwner.adapterOf(adOwner), zze.O);
    }

    @Override
    public final void onAdOpened() throws RemoteException {
        ListenerOwner adOwner = this.owner;
        this.listener.onAdOpened(ListenerOwner.adapterOf(adOwner));
    }

    @Override
    public final void onAdImpression() throws RemoteException {
        ListenerOwner adOwner = this.owner;
        this.listener.onAdImpression(ListenerOwner.adapterOf(adOwner));
    }

    @Override
    public final void onAdSwipeGestureClicked() {
    }

    @Override
    public final void onAdLoaded() throws RemoteException {
        ListenerOwner adOwner = this.owner;
        this.listener.onAdLoaded(ListenerOwner.adapterOf(adOwner));
    }
}
