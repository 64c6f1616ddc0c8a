/*
 * Adapts loaded native ad content to the mediation mapper form. The constructor copies each asset
 * into the base mapper through its setters and keeps the content itself. Impression recording and
 * click handling are both overridden, and trackViews binds the content to the rendered view,
 * either directly on a native ad container or through the media view registry.
 */
package ads.mediation.adapter;

import android.view.View;

import nativead.MediaContentView;
import nativead.NativeAdContainerView;
import nativead.NativeAdContent;

import java.util.Map;

import mediation.NativeAdMapperBase;

public final class NativeAdMapper extends NativeAdMapperBase {

    public final NativeAdContent source;

    public NativeAdMapper(NativeAdContent nativeAd) {
        this.source = nativeAd;

        setStore(nativeAd.getStore());
        setImages(nativeAd.getImages());
        setAdvertiser(nativeAd.getAdvertiser());
        setImage(nativeAd.getImage());
        setBody(nativeAd.getBody());
        setCallToAction(nativeAd.getCallToAction());
        setPrice(nativeAd.getPrice());
        setHeadline(nativeAd.getHeadline());
        setMediationAdapterClassName(nativeAd.getMediationAdapterClassName());
        setExtraAssets(nativeAd.getExtraAssets());

        setOverrideImpressionRecording(true);
        setOverrideClickHandling(true);
        setIcon(nativeAd.getIcon());
    }

    @Override
    public final void trackViews(final View container, final Map<String, View> clickableViews, final Map<String, View> nonClickableViews) {

        // A native ad container or a view registered in the media registry gets this ad; any other
        // container passes with no effect.
        if (container instanceof NativeAdContainerView) {
            ((NativeAdContainerView) container).setNativeAd(this.source);
            // Returning here means a NativeAdContainerView is never also looked up in the
            // registry.
            return;
        }

        // The lookup is keyed by the container view object itself, so only the exact registered
        // view matches, not a parent or a child of it.
        MediaContentView holder = MediaContentView.registry.get(container);
        if (holder != null) {
            holder.setNativeAd(this.source);
        }

    }

}
