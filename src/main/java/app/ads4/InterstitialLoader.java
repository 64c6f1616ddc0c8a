/*
 * Ad loader built on the base loader. Its prepare step does nothing but notify the broadcaster
 * passed in.
 */
package app.ads4;

public final class InterstitialLoader extends BaseAdLoader {
    public final ObserverBroadcaster adsHandler;

    public InterstitialLoader(AdClickListenerSet adEventListenerSet, AdRendererProvider adRendererProvider, AdSizeSelector adSizeSelector, ContentSizeMonitor contentSizeMonitor, ContentSizeCalculator contentSizeCalculator, MultiAdRendererProvider multiAdRendererProvider, VisibilityChangedListener adVisibilityChangedListener, SlotEventListenerSet slotEventListenerSet, ObserverBroadcaster adsHandler, ContentHolder content) {
        super(adEventListenerSet, adRendererProvider, adSizeSelector, contentSizeMonitor, contentSizeCalculator, multiAdRendererProvider, adVisibilityChangedListener, slotEventListenerSet, adsHandler, content);

        // The broadcaster also goes to the base constructor. It is kept in this field so that
        // onPrepare can reach it.
        this.adsHandler = adsHandler;
    }

    @Override public final void onPrepare() {
        adsHandler.notifySecond();
    }
}
