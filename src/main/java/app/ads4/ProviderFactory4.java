/*
 * Supplier whose get asks the EventBus to create an object from four inputs: a Clock, a
 * SignalsConfig, an AdConfig2 and a ContextServiceImpl. Each input comes from its own Provider2 on
 * every call, in order from first to fourth.
 */
package app.ads4;

import app.time.Clock;

public final class ProviderFactory4 implements Supplier {
    public final EventBus factory;
    public final Provider2 firstProvider;
    public final Provider2 fourthProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;

    public ProviderFactory4(EventBus factory, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, Provider2 fourthProvider) {
        this.factory = factory;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        EventBus eventBus = this.factory;
        Clock clock = (Clock) this.firstProvider.get();
        // Unlike the others, the second provider itself is cast to SignalsConfigProvider, so its
        // typed get is called and the result needs no cast.
        SignalsConfig signalsConfig = ((SignalsConfigProvider) this.secondProvider).get();
        AdConfig2 adConfig = (AdConfig2) this.thirdProvider.get();
        ContextServiceImpl contextService = (ContextServiceImpl) this.fourthProvider.get();
        return eventBus.create(clock, signalsConfig, adConfig, contextService);
    }
}
