/*
 * Supplies the constant AdSourceType.AD_LOADER, null-checked, on every get; create delegates to
 * ProfileHolder.getInstance.
 */
package app.ads4;

public final class AdLoaderTypeSupplier implements Supplier {

    public static AdLoaderTypeSupplier create() {
        return ProfileHolder.getInstance();
    }

    @Override
    public final Object get() {
        AdSourceType adLoader = AdSourceType.AD_LOADER;
        Checks.checkNotNull(adLoader);
        return adLoader;
    }

}
