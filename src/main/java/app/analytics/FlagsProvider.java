/*
 * A process-wide singleton that supplies the FlagsContainer built from a FlagsFactory, with static
 * helpers that initialize it and read its enabled state.
 */
package app.analytics;

public final class FlagsProvider implements Supplier {
    public static final FlagsProvider INSTANCE = new FlagsProvider();
    public final Supplier provider;

    public FlagsProvider() {
        Supplier supplier = Suppliers.ofInstance(new FlagsFactory());
        this.provider = Suppliers.wrap(supplier);
    }

    public static boolean initialize() {
        INSTANCE.get().initialize();
        // Always returns true; a failure can only show up as an exception thrown from initialize.
        return true;
    }

    public static boolean isFlagEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FlagsContainer get() {
        return (FlagsContainer) this.provider.get();
    }
}
