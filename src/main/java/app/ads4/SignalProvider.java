/*
 * Supplies the AdComponent from its provider after checking that it is non-null.
 */
package app.ads4;

public final class SignalProvider implements Supplier {
    public final SignalModule module;
    public final Provider2 componentProvider;

    public SignalProvider(SignalModule module, Provider2 componentProvider) {
        this.module = module;
        this.componentProvider = componentProvider;
    }

    @Override
    public final AdComponent get() {
        // The provided value must be a ComponentBase, which the return type exposes as an
        // AdComponent.
        ComponentBase component = (ComponentBase) this.componentProvider.get();
        Checks.checkNotNull(component);
        return component;
    }
}
