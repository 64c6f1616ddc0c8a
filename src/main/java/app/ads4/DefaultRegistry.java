/*
 * Deprecated BaseRegistry subclass with a shared DEFAULT instance built from fresh
 * RegistryOptions; both constructors pass null as the superclass's second argument.
 */
package app.ads4;

@Deprecated
public final class DefaultRegistry extends BaseRegistry {
    public static final DefaultRegistry DEFAULT = new DefaultRegistry(new RegistryOptions());

    public DefaultRegistry(RegistryOptions options) {
        super(options, null);
    }

    public DefaultRegistry(RegistryOptions options, ConstructorTag tag) {
        super(options, null);
    }
}
