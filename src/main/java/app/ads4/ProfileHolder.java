/*
 * Exposes one eagerly created AdLoaderTypeSupplier, shared by every caller of getInstance.
 */
package app.ads4;

public final class ProfileHolder {
    public static final AdLoaderTypeSupplier INSTANCE = new AdLoaderTypeSupplier();

    public static AdLoaderTypeSupplier getInstance() {
        return INSTANCE;
    }
}
