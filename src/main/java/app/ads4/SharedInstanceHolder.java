/*
 * Exposes one eagerly created SupplierFactory, shared by every caller of getInstance.
 */
package app.ads4;

public final class SharedInstanceHolder {
    public static final SupplierFactory INSTANCE = new SupplierFactory();

    public static SupplierFactory getInstance() {
        return INSTANCE;
    }
}
