/*
 * Supplier that returns a new ConfigTuple of fixed values on each get; getInstance delegates to
 * ConfigSupplierHolder.
 */
package app.ads4;

public final class ConfigSupplier implements Supplier {
    @Override
    public final Object get() {
        return new ConfigTuple(17, 18, 1006);
    }

    public static ConfigSupplier getInstance() {
        return ConfigSupplierHolder.getInstance();
    }
}
