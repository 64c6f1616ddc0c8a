/*
 * Renders an ad slot with the injected renderer and returns a future that delivers a tracking
 * record through the event sink, with the rendered result as fallback. canRender gates
 * createRenderer: it confirms that the sink and the slot's tracking data exist, and createRenderer
 * then reads them without checks.
 */
package app.ads4;

import android.content.Context;
import android.view.View;

public final class CustomRenderFactory implements AdRendererFactory {
    public final Context context;
    public final Renderer renderer;
    public final Scheduler scheduler;
    public final Timer timer;
    public final EventSink2 eventSink;

    public CustomRenderFactory(Context context, Renderer renderer, Scheduler scheduler, Timer timer, EventSink2 eventSink) {
        this.context = context;
        this.renderer = renderer;
        this.scheduler = scheduler;
        this.timer = timer;
        this.eventSink = eventSink;
    }

    @Override
    public final boolean canRender(AdapterStatusPair adapterStatusPair, AdSlot adSlot) {
        EventSink2 eventSink2 = this.eventSink;
        // True only when eventSink is set and the slot carries deliveryInfo with a non-null
        // trackingId.
        return (eventSink2 == null || adSlot.deliveryInfo == null || adSlot.deliveryInfo.trackingId == null) ? false : true;
    }

    @Override
    public final FutureWrapper.ListenableFuture createRenderer(AdapterStatusPair adapterStatusPair, AdSlot adSlot) {
        // Wraps a new blank View on the stored context and the slot's first entry, so entries must
        // not be empty.
        ViewRenderHelper viewRenderHelper = new ViewRenderHelper(this, new View(this.context), null, ViewConfig.DEFAULT, (SlotEntry) adSlot.entries.get(0));
        RenderedAd renderedAd = this.renderer.render(new RequestInfo(adapterStatusPair, adSlot, null), viewRenderHelper);
        DeliveryRecord deliveryRecord = new DeliveryRecord(renderedAd.getDeliveryId(), adSlot.deliveryInfo.deliveryUrl, adSlot.deliveryInfo.trackingId);
        return FutureFactory.createFromSupplier(() -> this.eventSink.deliver(deliveryRecord), this.timer, EventType.CUSTOM_RENDER_SYN, this.scheduler).withEvent(EventType.CUSTOM_RENDER_ACK).withFallback(FutureUtils.immediate(renderedAd.getResult())).build();
    }
}
