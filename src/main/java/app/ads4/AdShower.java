/*
 * Shows a loaded ad through an adapter, picking the adapter call by the ordinal of the configured
 * AdFormat, and turns any failure into a LoadException. After a successful show it may notify the
 * ShowListener given to setListener.
 */
package app.ads4;

import android.content.Context;

import app.ads.AdFormat;
import ads.loader.AdHelpers;
import app.wrapper.ContextHelpers;

public final class AdShower implements ConsentCallback {
    public final AdSlot adConfig;
    public final AdAdapter adapter;
    public final AdFormat adFormat;
    public ShowListener listener = null;

    public AdShower(AdSlot adSlot, AdAdapter adAdapter, AdFormat adType) {
        this.adConfig = adSlot;
        this.adapter = adAdapter;
        this.adFormat = adType;
    }

    public final void setListener(ShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void showAd(boolean ignored, Context context, AdOptions options) throws LoadException {
        boolean success;
        try {
            AdFormat bannerFormat = AdFormat.BANNER;
            // Ordinal 1 calls showInterstitial, 2 showBanner and 6 showRewarded, each with the
            // context wrapped by ContextHelpers; every other ordinal counts as a failed show.
            switch (this.adFormat.ordinal()) {
                case 1:
                    success = this.adapter.showInterstitial(ContextHelpers.wrap(context));
                    break;
                case 2:
                    success = this.adapter.showBanner(ContextHelpers.wrap(context));
                    break;
                case 6:
                    success = this.adapter.showRewarded(ContextHelpers.wrap(context));
                    break;
                default:
                    success = false;
                    break;
            }
        } catch (Throwable t) {
            // Anything the adapter or the wrapper throws is rethrown wrapped, so callers only see
            // LoadException.
            throw new LoadException(t);
        }
        if (!success) {
            throw new LoadException("Adapter failed to show.");
        }
        // The listener fires only when one is set, the SHOW_FLAG value reads false and the slot's
        // type is 2.
        if (this.listener != null && !((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.SHOW_FLAG)).booleanValue() && this.adConfig.type == 2) {
            this.listener.onAdShown();
        }
    }
}
