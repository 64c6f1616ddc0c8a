/*
 * Builds a new AdLoadContext on each get call from seven dependency providers held in public final
 * fields. Four providers are read through their plain get method. The context, request and slot
 * providers are instead cast to ContextFactory, AdRequestFactory and AdSlotFactory and read
 * through their typed getters.
 */
package app.ads4;

public final class AdLoadContextFactory implements Factory {
    public final DependencyProvider contextSupplier;
    public final DependencyProvider eventSinkSupplier;
    public final DependencyProvider requestSupplier;
    public final DependencyProvider slotSupplier;
    public final DependencyProvider configSupplier;
    public final DependencyProvider dispatcherSupplier;
    public final DependencyProvider stringSupplier;

    public AdLoadContextFactory(DependencyProvider contextSupplier, DependencyProvider eventSinkSupplier, DependencyProvider requestSupplier, DependencyProvider slotSupplier, DependencyProvider configSupplier, DependencyProvider dispatcherSupplier, DependencyProvider stringSupplier) {
        this.contextSupplier = contextSupplier;
        this.eventSinkSupplier = eventSinkSupplier;
        this.requestSupplier = requestSupplier;
        this.slotSupplier = slotSupplier;
        this.configSupplier = configSupplier;
        this.dispatcherSupplier = dispatcherSupplier;
        this.stringSupplier = stringSupplier;
    }

    @Override
    public final Object get() {
        // Each cast throws a ClassCastException if a provider is not of the expected type, and
        // that happens here rather than at construction. The arguments follow the constructor's
        // field order.
        return new AdLoadContext(((ContextFactory) this.contextSupplier).getContext(), (AdEventSink) this.eventSinkSupplier.get(), ((AdRequestFactory) this.requestSupplier).getRequest(), ((AdSlotFactory) this.slotSupplier).getSlot(), (AdConfig) this.configSupplier.get(), (AdReportDispatcher) this.dispatcherSupplier.get(), (String) this.stringSupplier.get());
    }
}
