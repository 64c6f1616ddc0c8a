/*
 * Loads and shows an ad through a RemoteAdManager taken from a component built with the context
 * and ad unit ID. loadAd passes the request along with a RemoteLoadCallback. requestAd sets a
 * RemoteAdListener and shows the interstitial. Both callbacks receive this loader, and the static
 * accessors expose its listener and timestamp to them.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzl;

import wrapping.RemoteObjectWrapper;

public final class RemoteAdLoader implements QueuedAdLoader {
    /**
     * Supplied at construction and read only through getTimestamp.
     */
    public final long timestamp;
    public final AdLoadListener listener;
    public final RemoteAdManager remoteAdService;

    public RemoteAdLoader(long j, Context context, AdLoadListener adLoadListener, ComponentBase componentBase, String str) {
        this.timestamp = j;
        this.listener = adLoadListener;
        AdComponentFactory componentFactory = componentBase.newAdComponentFactory();
        componentFactory.withContext(context);
        componentFactory.withAdUnitId(str);
        this.remoteAdService = componentFactory.build().getRemoteAdManager();
    }

    public static AdLoadListener getListener(RemoteAdLoader remoteAdLoader) {
        return remoteAdLoader.listener;
    }

    public static long getTimestamp(RemoteAdLoader remoteAdLoader) {
        return remoteAdLoader.timestamp;
    }

    @Override
    public final void onAdEvent() {
    }

    @Override
    public final void requestAd() {
        // A RemoteException from the manager is only logged, so the caller gets no failure signal
        // from here.
        try {
            this.remoteAdService.setAdListener(new RemoteAdListener(this));
            this.remoteAdService.showInterstitial(RemoteObjectWrapper.wrap(null));
        } catch (RemoteException e) {
            AdLogger2.logWarning("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void loadAd(zzl adRequest) {
        try {
            this.remoteAdService.loadAd(adRequest, new RemoteLoadCallback(this));
        } catch (RemoteException e) {
            AdLogger2.logWarning("#007 Could not call remote method.", e);
        }
    }
}
