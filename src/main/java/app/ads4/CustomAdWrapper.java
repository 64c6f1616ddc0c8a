/*
 * Exposes a NativeAd and an AdEngine through the AppInstallAdStub remote interface. Content
 * getters read straight from the NativeAd. Clicks, impressions, touch reports and destroy go to
 * the AdEngine. No state is kept beyond the three constructor values, so each call reflects the
 * wrapped objects at that moment.
 */
package app.ads4;

import android.os.Bundle;
import android.os.RemoteException;

import ads.loader.VideoController;
import dynamic.AdSurface;
import dynamic.AdSurfaces;

import java.util.List;

public final class CustomAdWrapper extends AppInstallAdStub {
    /**
     * Returned as-is by getAdapterName.
     */
    public final String adapterName;
    /**
     * Receives clicks, impressions, touch events and destroy, and is also the object wrapped by
     * getEngineWrapper.
     */
    public final AdEngine adapterListener;
    /**
     * Source of every ad content value this wrapper returns.
     */
    public final NativeAd adapterData;

    public CustomAdWrapper(String str, AdEngine adEngine, NativeAd nativeAd) {
        this.adapterName = str;
        this.adapterListener = adEngine;
        this.adapterData = nativeAd;
    }

    @Override
    public final double getStarRating() throws RemoteException {
        return this.adapterData.getStarRating();
    }

    @Override
    public final void performClick(Bundle bundle) throws RemoteException {
        this.adapterListener.performClick(bundle);
    }

    @Override
    public final AdChoicesInfo getAdChoicesInfo() throws RemoteException {
        return this.adapterData.getAdChoicesInfo();
    }

    @Override
    public final String getHeadline() throws RemoteException {
        return this.adapterData.getHeadline();
    }

    @Override
    public final String getBody() throws RemoteException {
        return this.adapterData.getBody();
    }

    @Override
    public final List getImages() throws RemoteException {
        return this.adapterData.getImages();
    }

    @Override
    public final boolean recordImpression(Bundle bundle) throws RemoteException {
        // The boolean from the engine is passed back unchanged to the remote caller.
        return this.adapterListener.recordImpression(bundle);
    }

    @Override
    public final NativeImage getIcon() throws RemoteException {
        return this.adapterData.getIcon();
    }

    @Override
    public final Bundle getExtras() throws RemoteException {
        return this.adapterData.getExtras();
    }

    @Override
    public final AdSurface getEngineWrapper() throws RemoteException {
        // Wraps the engine object itself, not the NativeAd, so the remote side receives a handle
        // to the engine.
        return AdSurfaces.wrap(this.adapterListener);
    }

    @Override
    public final String getCallToAction() throws RemoteException {
        return this.adapterData.getCallToAction();
    }

    @Override
    public final String getStore() throws RemoteException {
        return this.adapterData.getStore();
    }

    @Override
    public final void destroy() throws RemoteException {
        this.adapterListener.destroy();
    }

    @Override
    public final String getAdapterName() throws RemoteException {
        return this.adapterName;
    }

    @Override
    public final AdSurface getAdChoicesContent() throws RemoteException {
        // Unlike getEngineWrapper, this surface comes from the NativeAd already wrapped.
        return this.adapterData.getAdChoicesContent();
    }

    @Override
    public final String getPrice() throws RemoteException {
        return this.adapterData.getPrice();
    }

    @Override
    public final void reportTouchEvent(Bundle bundle) throws RemoteException {
        this.adapterListener.reportTouchEvent(bundle);
    }

    @Override
    public final VideoController getVideoController() throws RemoteException {
        return this.adapterData.getVideoController();
    }
}
