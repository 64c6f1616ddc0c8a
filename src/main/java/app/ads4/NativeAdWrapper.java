/*
 * Presents a mediation native ad mapper through the remote mapper interface. Scalar getters
 * forward to the delegate, views are wrapped into surfaces or unwrapped from them, and images are
 * copied into native image objects. A null from the delegate becomes null, or an empty list for
 * images, and a missing rating becomes -1.0.
 */
package app.ads4;

import android.os.Bundle;
import android.view.View;

import app.ads.mediation.NativeAdMapper;
import ads.loader.VideoController;
import wrapper.AdSurface;
import wrapper.SurfaceWrapper;
import formats.AdImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeAdWrapper extends NativeAdMapperStub {
    public final NativeAdMapper delegate;
    public NativeAdWrapper(NativeAdMapper delegate) { this.delegate = delegate; }

    @Override public final String getHeadline() { return delegate.getHeadline(); }
    @Override public final String getAdvertiser() { return delegate.getAdvertiser(); }
    @Override public final void recordImpression() { delegate.recordImpression(); }
    @Override public final String getCallToAction() { return delegate.getCallToAction(); }
    @Override public final String getStore() { return delegate.getStore(); }
    @Override public final String getPrice() { return delegate.getPrice(); }
    @Override public final float getStarRating() { return delegate.getDefaultStarRating(); }
    @Override public final String getDescription() { return delegate.getMediationAdapterClassName(); }
    @Override public final Bundle getExtrasBundle() { return delegate.getExtras(); }
    /**
     * A delegate with no rating reports -1.0, which avoids unboxing a null Double.
     */
    @Override public final double getRating() { return delegate.getRating() != null ? delegate.getRating() : -1.0; }
    @Override public final float getMediaAspectRatio() { return delegate.getMediaContentAspectRatio(); }
    @Override public final float getDuration() { return delegate.getMediaContentAspectRatio(); }
    @Override public final boolean hasVideoContent() { return delegate.getOverrideClickHandling(); }
    @Override public final boolean isOverlayShown() { return delegate.getOverrideImpressionRecording(); }

    @Override public final void untrackView(AdSurface v) { delegate.untrackView((View) SurfaceWrapper.unwrap(v)); }
    @Override public final void trackView(AdSurface v) { delegate.trackView((View) SurfaceWrapper.unwrap(v)); }

    @Override
    public final void trackViews(AdSurface v, AdSurface map, AdSurface map2) {
        // The two extra surfaces must unwrap to HashMaps, or the casts throw ClassCastException.
        delegate.trackViews((View) SurfaceWrapper.unwrap(v), (HashMap) SurfaceWrapper.unwrap(map), (HashMap) SurfaceWrapper.unwrap(map2));
    }

    @Override
    public final VideoController getVideoController() {
        // With no icon there is no controller, so null is returned. Otherwise the controller comes
        // from the icon.
        return (delegate.getIcon() != null) ? delegate.getIcon().getController() : null;
    }

    @Override
    public final List getImages() {
        List<AdImage> src = delegate.getImages();
        List<RemoteImage> out = new ArrayList<>();
        // A null image list yields an empty list rather than null.
        if (src == null) return out;
        for (AdImage ph : src) {
            // Each copy keeps the drawable, URI, scale, width and height, and the list keeps the
            // delegate's order.
            out.add(new NativeImage(ph.getDrawable(), ph.getUri(), ph.getScale(), ph.getWidth(), ph.getHeight()));
        }
        return out;
    }

    @Override
    public final RemoteImage getFirstImage() {
        AdImage first = delegate.getImage();
        return (first != null) ? new NativeImage(first.getDrawable(), first.getUri(), first.getScale(), first.getWidth(), first.getHeight()) : null;
    }

    @Override
    public final AdSurface getMediaView() {
        View mv = delegate.getMediaView();
        return (mv != null) ? SurfaceWrapper.wrap(mv) : null;
    }

    @Override
    public final AdSurface getAdChoicesView() {
        View ac = delegate.getAdChoicesContent();
        return (ac != null) ? SurfaceWrapper.wrap(ac) : null;
    }

    @Override
    public final AdSurface getAdObject() {
        Object extra = delegate.getExtraAssets();
        // Extra assets are wrapped as any object, not only as a View.
        return (extra != null) ? SurfaceWrapper.wrap(extra) : null;
    }

    @Override
    public final AdChoicesInfo getAdChoicesInfo() { return null; }
}
