/*
 * Creates an AdSlotListener that pairs the event listener set from one provider with the ad slot
 * read from the other.
 */
package app.ads4;

public final class AdSlotListenerFactory implements Supplier {
    public final Provider2 listenersProvider;
    public final Provider2 adSlotProvider;

    public AdSlotListenerFactory(Provider2 listenersProvider, Provider2 adSlotProvider) {
        this.listenersProvider = listenersProvider;
        this.adSlotProvider = adSlotProvider;
    }

    @Override
    public final Object get() {
        EventListenerSet listeners = (EventListenerSet) this.listenersProvider.get();
        // The second provider is cast to AdSlotModule and asked for its slot directly instead of
        // through get(), so it must be an AdSlotModule.
        AdSlot adSlot = ((AdSlotModule) this.adSlotProvider).getAdSlot();
        return new AdSlotListener(listeners, adSlot);
    }
}
