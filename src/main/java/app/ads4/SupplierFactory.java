/*
 * Supplier returning a new SuppliedValue on each get; create delegates to
 * InstanceHolder.getInstance.
 */
package app.ads4;

public final class SupplierFactory implements Supplier {

    public static SupplierFactory create() {
        return InstanceHolder.getInstance();
    }

    @Override
    public final Object get() {
        return new SuppliedValue();
    }

}
