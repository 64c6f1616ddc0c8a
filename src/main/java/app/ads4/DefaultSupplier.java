/*
 * create() returns the holder's shared instance, and each get() call builds a new DefaultEntry.
 */
package app.ads4;

public final class DefaultSupplier implements Factory {
    public static DefaultSupplier create() {
        return DefaultSupplierHolder.getInstance();
    }

    @Override // app.ads4.Factory
    public final Object get() {
        return new DefaultEntry();
    }
}
